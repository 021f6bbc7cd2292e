/*
 * Writes FavoriteEntry objects into the favorite table for HistoryDaoImpl.insertFavorite.
 * createQuery supplies the SQL, and bind fills its three placeholders from one entry in column
 * order id_str, title, path.
 */
package app.data.history;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteInsertionAdapter extends EntityInsertionAdapter<FavoriteEntry>
{
    public FavoriteInsertionAdapter(final AppDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // OR REPLACE deletes any existing row that clashes on a unique or key constraint and
        // inserts this one; nullif turns a bound id of 0 into NULL.
        return "INSERT OR REPLACE INTO `favorite` (`id_str`,`title`,`path`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, FavoriteEntry entity)
    {
        statement.bindLong(1, entity.idStr);
        // Null strings are bound as SQL NULL explicitly, since bindString does not accept a null
        // value.
        if (entity.title == null)
        {
            statement.bindNull(2);
        }
        else
        {
            statement.bindString(2, entity.title);
        }
        if (entity.path == null)
        {
            statement.bindNull(3);
        }
        else
        {
            statement.bindString(3, entity.path);
        }
    }
}
