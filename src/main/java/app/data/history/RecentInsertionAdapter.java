/*
 * Writes RecentFile objects into the recent table for HistoryDaoImpl.insertRecent, binding pages,
 * name and path to the id_str, title and path columns in that order.
 */
package app.data.history;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.pdffiles.RecentFile;

public final class RecentInsertionAdapter extends EntityInsertionAdapter<RecentFile> {

    public RecentInsertionAdapter(final AppDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint clash throw instead of replacing the row; nullif stores a
        // pages value of 0 as NULL in id_str.
        return "INSERT OR ABORT INTO `recent` (`id_str`,`title`,`path`) VALUES (nullif(?, 0),?,?)";
    }

    public final void bind(SupportSQLiteStatement statement, RecentFile entity) {
        statement.bindLong(1, entity.pages);
        if (entity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.name);
        }
        if (entity.path == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.path);
        }
    }
}
