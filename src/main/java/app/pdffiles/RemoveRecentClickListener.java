/*
 * Handles "remove" in the recent-file popup. It closes the popup and deletes the database row by
 * file name. It then removes the entry at the bound position from the shared static list and
 * redraws all rows.
 */
package app.pdffiles;

import android.view.View;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import java.io.File;

public final class RemoveRecentClickListener implements View.OnClickListener {
    public final RecentFilesAdapter adapter;
    public final File file;
    public final int position;

    public RemoveRecentClickListener(RecentFilesAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.popupMenu.dismiss();
        // Deletion is keyed by file name, not by full path.
        AppDatabase.getInstance(this.adapter.context).dao().deleteRecent(file.getName());
        // The int argument selects List.remove(int), so this removes by index rather than by
        // matching an object.
        RecentFilesAdapter.recentFiles.remove(position);
        this.adapter.notifyDataSetChanged();
    }

}
