/*
 * Removes a favorite. It closes the popup, deletes the database favorite by file name, and drops
 * the row at the bind-time position from FavoritesFragment's static adapter.
 */
package app.pdffiles;

import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import java.io.File;

public final class RemoveBookmarkClickListener implements View.OnClickListener {

   public final FavoritesAdapter adapter;

   public final File file;

   public final int position;

   public RemoveBookmarkClickListener(FavoritesAdapter adapter, File file, int position) {
      this.adapter = adapter;
      this.file = file;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.popupMenu.dismiss();
      // The database row is matched by file name, the same value AddBookmarkClickListener stores
      // as the title.
      AppDatabase.getInstance(this.adapter.context).dao().deleteFavorite(this.file.getName());
      FavoritesFragment.adapter.items.remove(this.position);
      FavoritesFragment.adapter.notifyDataSetChanged();
   }
}
