/*
 * Shows short snackbars on a given view after a bookmark action. One says the file is already
 * bookmarked and the other says the bookmark was added. Both take their text from string resources
 * through the activity.
 */
package widgets;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

/**
 * Snackbars that report the result of a bookmark action.
 */
public final class SnackbarHelper {

    private SnackbarHelper() {
    }

    public static void showAlreadyBookmarked(View view, Activity activity) {
        Snackbar.make(view, activity.getResources().getString(R.string.alreadybookmarked), Snackbar.LENGTH_SHORT).show();
    }

    public static void showBookmarkAdded(View view, Activity activity) {
        Snackbar.make(view, activity.getResources().getString(R.string.bookmarkadded), Snackbar.LENGTH_SHORT).show();
    }
}
