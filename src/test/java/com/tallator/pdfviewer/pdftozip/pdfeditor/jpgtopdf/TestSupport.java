/*
 * Holds the helpers that the screen tests share. newProcess resets global state and must run in
 * each setUp before any activity or DAO is built. pdf writes real files for screens to find and
 * open, while idle and waitForProgress drive the main looper. row, find and shows locate views by
 * their text, and launchAndGrant walks the permission screen through the system's all-files grant.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.MainActivity;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.TakePermissionUi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Shared steps of the tests: a fresh process, PDFs on storage, and finding what a screen shows. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Each test is a new process: no history store yet, background tasks run at once, and the
     * public folders (Documents) lie on the device's storage, as on a device.
     */
    public static void newProcess() throws Exception {
        // Documents and the other public folders then resolve under the external storage root,
        // where the tests write and read their files.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next getInstance build a new database, so no rows
        // carry over between tests.
        instance.set(null, null);
        // Background tasks run on the calling thread as soon as they start; a test that needs them
        // held back overrides this again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The launcher as a user meets it: tap the button, and the system grants all-files access. */
    public static TakePermissionUi launchAndGrant() {
        TakePermissionUi launcher = Robolectric.buildActivity(TakePermissionUi.class).setup().get();
        launcher.findViewById(R.id.takepermission).performClick();
        Intent settings = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(launcher.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                launcher.getApplicationInfo().uid, launcher.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result is delivered only after the storage volume and the app-op grant are in place,
        // so the launcher sees access allowed when it checks on return.
        shadowOf(launcher).receiveResult(settings, Activity.RESULT_OK, null);
        return launcher;
    }

    public static File pdf(File file, int pages) throws Exception {
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 1; i <= pages; i++) {
            // Every page gets one line of text, "Page i", so a rendered page has dark pixels; the
            // newPage after the last line adds no blank page, since PdfViewTest expects two pages
            // for pages = 2.
            document.add(new Paragraph("Page " + i));
            document.newPage();
        }
        document.close();
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the progress cards' 20 ms ticks run to their end. */
    public static void waitForProgress() {
        // Five seconds of looper time covers up to 250 ticks of 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    public static MainActivity startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Posted startup work has run before the activity is returned.
        idle();
        return main;
    }

    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the activity holds no fragment of that type; when there are several,
        // the first in the manager's list is returned.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list that shows this text, after a layout pass. */
    public static View row(RecyclerView list, String text) {
        // An exact 1080 by 5000 pass makes the list create and bind its rows; only rows that fit
        // within those 5000 pixels become children and can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // The list's direct child is returned, so a click reaches the row itself rather
                // than the TextView inside it.
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static TextView find(View view, String text) {
        // contentEquals compares characters, so styled or spanned text also matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first, and the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    public static Intent nextStarted(Activity activity) {
        // Each call consumes the next recorded start, so two calls return two different intents.
        return shadowOf(activity).getNextStartedActivity();
    }
}
