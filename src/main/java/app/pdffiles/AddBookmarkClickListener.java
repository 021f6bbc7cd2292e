/*
 * Handles the Add to bookmark item of a file row's popup menu. It closes the popup, then saves the
 * file as a favorite unless a favorite with the same title is already stored, and shows a snackbar
 * in either case.
 */
package app.pdffiles;

import android.app.Activity;
import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import java.io.File;

import app.data.history.FavoriteEntry;
import widgets.SnackbarHelper;

public final class AddBookmarkClickListener implements View.OnClickListener {

   public final FileListAdapter adapter;

   public final File file;

   public AddBookmarkClickListener(FileListAdapter adapter, File file) {
      this.adapter = adapter;
      this.file = file;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.popupMenu.dismiss();
      Activity activity = (Activity)this.adapter.context;
      FavoriteEntry entry = new FavoriteEntry();
      entry.title = this.file.getName();
      entry.path = this.file.getAbsolutePath();
      // The duplicate check is by title, which is the file name without its folder, so a
      // same-named file from another folder is reported as already bookmarked and is not added.
      if (AppDatabase.getInstance(this.adapter.context).dao().getFavoriteTitles().contains(entry.title)) {
        SnackbarHelper.showAlreadyBookmarked(activity.findViewById(android.R.id.content), activity);
      } else {
         AppDatabase.getInstance(this.adapter.context).dao().insertFavorite(entry);
        SnackbarHelper.showBookmarkAdded(activity.findViewById(android.R.id.content), activity);
         if (FavoritesFragment.adapter.items != null) {
            FavoritesFragment.adapter.items.add(entry);
            FavoritesFragment.adapter.notifyDataSetChanged();
         }
      }

   }
}
