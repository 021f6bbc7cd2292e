/*
 * Adds a recent file to the favorites from the popup menu. It closes the popup and builds a
 * favorite entry from the file's name and absolute path. It stores the entry unless a favorite
 * with the same title already exists. After inserting, it also adds the entry to the static
 * favorites adapter's list, so an open favorites screen shows it without a reload.
 */
package app.pdffiles;

import android.app.Activity;
import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import app.data.history.FavoriteEntry;
import widgets.SnackbarHelper;

import java.io.File;
import java.util.List;

public final class BookmarkClickListener implements View.OnClickListener {
    public final RecentFilesAdapter adapter;
    public final File file;

    public BookmarkClickListener(RecentFilesAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {

        this.adapter.popupMenu.dismiss();
        // The adapter's context must be an Activity, because this cast and the snackbars' root
        // view depend on it.
        Activity activity = (Activity) this.adapter.context;
        FavoriteEntry favoriteEntry = new FavoriteEntry();
        favoriteEntry.title = file.getName();
        favoriteEntry.path = file.getAbsolutePath();

        // Duplicates are matched by file name only, so two files with the same name in different
        // folders count as already bookmarked.
        if (AppDatabase.getInstance(this.adapter.context).dao().getFavoriteTitles().contains(favoriteEntry.title)) {
            SnackbarHelper.showAlreadyBookmarked(activity.findViewById(android.R.id.content), activity);
        } else {
            AppDatabase.getInstance(this.adapter.context).dao().insertFavorite(favoriteEntry);
            SnackbarHelper.showBookmarkAdded(activity.findViewById(android.R.id.content), activity);
            List<FavoriteEntry> favoriteEntries = FavoritesFragment.adapter.items;
            // The database insert has already happened, so the in-memory list is refreshed only
            // when it exists.
            if(favoriteEntries!=null) {
                favoriteEntries.add(favoriteEntry);
                FavoritesFragment.adapter.notifyDataSetChanged();
            }
        }
    }

}
