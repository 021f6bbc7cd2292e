/*
 * Drives MainActivity's three lists in Robolectric over three PDFs. Download and Download/old each
 * hold a file named a.pdf, and Documents/PDF Tools holds report.pdf. Helper methods press a popup
 * action on a row, read the file list's names from its adapter, and read the path sent to
 * PDFViewUI. The tests cover one row per file name, refresh, the scan dialog when the activity
 * goes, sharing, bookmarks, recent files, delete confirmation with its do-not-ask-again tick, and
 * renaming.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.MainActivity;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.PDFViewUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.data.history.HistoryDao;
import app.pdffiles.FavoritesFragment;
import app.pdffiles.FileEntry;
import app.pdffiles.FileListFragment;
import app.pdffiles.RecentFilesAdapter;
import app.pdffiles.RecentFilesFragment;

/** The three lists of MainActivity and their row actions, over PDFs in nested folders. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    /**
     * report is the only file in the app folder, and the rename tests depend on that.
     */
    private File report;
    private MainActivity main;
    private FileListFragment files;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        File storage = Environment.getExternalStorageDirectory();
        // The two a.pdf files share a name, and the list is expected to show just one row for
        // them.
        TestSupport.pdf(new File(storage, "Download/a.pdf"), 1);
        TestSupport.pdf(new File(storage, "Download/old/a.pdf"), 1);
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Tools");
        report = TestSupport.pdf(new File(appFolder, "report.pdf"), 1);
        main = TestSupport.startMain();
        files = TestSupport.page(main, FileListFragment.class);
    }

    /**
     * Opens the row's overflow popup, clicks the given action in the newest popup window, then
     * runs TestSupport.idle before the caller asserts.
     */
    private void menu(RecyclerView list, String row, int action) {
        TestSupport.row(list, row).findViewById(R.id.more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        TestSupport.idle();
    }

    /**
     * The names come from the adapter's entries, so rows that are not laid out on screen still
     * count.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileEntry entry : files.adapter.items) {
            names.add(new File(entry.path).getName());
        }
        return names;
    }

    /**
     * Checks that the latest started intent targets PDFViewUI and returns its "readDoc" path.
     */
    private String opened() {
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(PDFViewUI.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("readDoc");
    }

    private HistoryDao dao() {
        return AppDatabase.getInstance(main).dao();
    }

    @Test
    public void listsOneRowPerNameAndRefreshFindsANewFile() throws Exception {
        // There are three files but two names, so the set and the size of 2 together show the
        // duplicate a.pdf is collapsed.
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "report.pdf")), new HashSet<>(names()));
        assertEquals(2, names().size());
        assertNotNull(TestSupport.row(files.recyclerView, "report.pdf"));

        // new.pdf is added and report.pdf is deleted before the refresh, so the list should then
        // hold a.pdf and new.pdf.
        TestSupport.pdf(new File(Environment.getExternalStorageDirectory(), "Download/new.pdf"), 1);
        assertTrue(report.delete());
        // Setting the spinner on stands in for a swipe, and the last assertion checks that the
        // refresh turns it off again.
        files.swipeRefresh.setRefreshing(true);
        files.onRefresh();
        TestSupport.idle();
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "new.pdf")), new HashSet<>(names()));
        assertEquals(2, names().size());
        assertFalse(files.swipeRefresh.isRefreshing());
    }

    @Test
    public void leavingWhileTheScanRunsClosesItsDialog() {
        // Scan tasks are collected here instead of run, so the loading dialog is still showing
        // when the activity is destroyed.
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FileListFragment scanning = TestSupport.page(controller.get(), FileListFragment.class);
        assertTrue(scanning.loadingDialog.isShowing());
        controller.pause().stop().destroy();
        assertFalse(scanning.loadingDialog.isShowing());
        // The held scans finish only after destroy, so the test also fails if completing a scan
        // for a destroyed activity throws.
        scans.forEach(Runnable::run);
        TestSupport.idle();
    }

    @Test
    public void shareStartsAChooserWithTheFilesContentUri() throws Exception {
        menu(files.recyclerView, "report.pdf", R.id.popupshare);
        // Intent.createChooser wraps the ACTION_SEND intent in EXTRA_INTENT of the chooser intent.
        Intent chooser = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver shows that the Uri resolves to report's exact
        // bytes.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(report.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void bookmarkIsAddedOnceOpensFromFavoritesAndIsRemoved() {
        // The first bookmark adds the file. The second one for the same file only reports it, and
        // the table keeps one title.
        menu(files.recyclerView, "report.pdf", R.id.addtobookmark);
        assertTrue(TestSupport.shows(main, main.getString(R.string.bookmarkadded)));
        menu(files.recyclerView, "report.pdf", R.id.addtobookmark);
        assertTrue(TestSupport.shows(main, main.getString(R.string.alreadybookmarked)));
        assertEquals(Arrays.asList("report.pdf"), dao().getFavoriteTitles());

        RecyclerView favorites = TestSupport.page(main, FavoritesFragment.class).recyclerView;
        // A favorites row opens the file in PDFViewUI by its absolute path.
        TestSupport.row(favorites, "report.pdf").performClick();
        assertEquals(report.getAbsolutePath(), opened());
        menu(favorites, "report.pdf", R.id.removebookmark);
        assertTrue(dao().getAllFavorites().isEmpty());
        // After removal the row is gone from the favorites list as well as from the table.
        assertNull(TestSupport.row(favorites, "report.pdf"));
    }

    @Test
    public void openingAddsOneRecentPerNameShownNewestFirst() {
        // The path is taken from the adapter, because which of the two a.pdf files fills the row
        // is not fixed here.
        String a = files.adapter.items.get(names().indexOf("a.pdf")).path;
        TestSupport.row(files.recyclerView, "a.pdf").performClick();
        assertEquals(a, opened());
        // Opening a.pdf twice and then report.pdf leaves two recent titles, with a.pdf stored
        // once.
        TestSupport.row(files.recyclerView, "a.pdf").performClick();
        TestSupport.row(files.recyclerView, "report.pdf").performClick();
        assertEquals(Arrays.asList("a.pdf", "report.pdf"), dao().getRecentTitles());

        // A fresh MainActivity rebuilds the recents from the database. The newest opened file,
        // report.pdf, comes first.
        main = TestSupport.startMain();
        RecyclerView recents = TestSupport.page(main, RecentFilesFragment.class).recyclerView;
        assertEquals("report.pdf", RecentFilesAdapter.recentFiles.get(0).name);
        TestSupport.row(recents, "a.pdf").performClick();
        assertEquals(a, opened());
        menu(recents, "a.pdf", R.id.addtobookmark);
        assertTrue(TestSupport.shows(main, main.getString(R.string.bookmarkadded)));
        assertEquals(Arrays.asList("a.pdf"), dao().getFavoriteTitles());
        // Removing a.pdf from the recents leaves only report.pdf.
        menu(recents, "a.pdf", R.id.removerecet);
        assertEquals(Arrays.asList("report.pdf"), dao().getRecentTitles());
    }

    @Test
    public void deleteAsksUntilToldNotToAgain() {
        // Ticking the box and confirming deletes a.pdf. The next delete then shows no new dialog
        // and removes the file at once.
        File a = new File(files.adapter.items.get(names().indexOf("a.pdf")).path);
        menu(files.recyclerView, "a.pdf", R.id.popupdelete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(a.exists());
        assertEquals(Arrays.asList("report.pdf"), names());

        menu(files.recyclerView, "report.pdf", R.id.popupdelete);
        // The latest dialog is still the first one, which shows the second delete was not asked
        // about.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(report.exists());
        assertTrue(names().isEmpty());
    }

    @Test
    public void aTickOnACancelledDeleteIsNotKept() {
        // A tick followed by cancel is dropped. The second a.pdf delete asks again and is
        // confirmed with no tick.
        menu(files.recyclerView, "a.pdf", R.id.popupdelete);
        AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
        cancelled.findViewById(R.id.checkbox).performClick();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        menu(files.recyclerView, "a.pdf", R.id.popupdelete);
        AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
        confirmed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        menu(files.recyclerView, "report.pdf", R.id.popupdelete);
        // Because that tick was not kept, report.pdf gets its own dialog, and the file stays since
        // that dialog is left unanswered.
        assertNotSame(confirmed, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(report.exists());
    }

    /**
     * Types a new name without an extension into the rename dialog and presses its add button.
     */
    private void rename(String row, String newName) {
        menu(files.recyclerView, row, R.id.popuprename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myzipname)).setText(newName);
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        TestSupport.idle();
    }

    /** Outside the app folder, or onto a name that is taken there, a rename changes nothing. */
    @Test
    public void renameThatCannotBeDoneKeepsFilesAndRows() throws Exception {
        File a = new File(files.adapter.items.get(names().indexOf("a.pdf")).path);
        // a.pdf lies outside the app folder, so renaming it to b leaves both the file and its row.
        rename("a.pdf", "b");
        assertTrue(a.exists());
        assertNotNull(TestSupport.row(files.recyclerView, "a.pdf"));

        File taken = TestSupport.pdf(new File(report.getParentFile(), "taken.pdf"), 2);
        // taken's bytes are saved so the check below can show the rename did not overwrite it.
        byte[] takenBytes = Files.readAllBytes(taken.toPath());
        rename("report.pdf", "taken");
        assertTrue(report.exists());
        assertArrayEquals(takenBytes, Files.readAllBytes(taken.toPath()));
        assertNotNull(TestSupport.row(files.recyclerView, "report.pdf"));
    }

    @Test
    public void renameInTheAppFolderRenamesFileAndRow() {
        menu(files.recyclerView, "report.pdf", R.id.popuprename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.myzipname);
        // The dialog starts with the name minus ".pdf", and ".pdf" is added back, so "summary"
        // becomes summary.pdf.
        assertEquals("report", name.getText().toString());
        name.setText("summary");
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        TestSupport.idle();
        assertFalse(report.exists());
        assertTrue(new File(report.getParentFile(), "summary.pdf").exists());
        assertNotNull(TestSupport.row(files.recyclerView, "summary.pdf"));
    }
}
