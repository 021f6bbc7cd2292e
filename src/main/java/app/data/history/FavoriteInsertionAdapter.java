package app.data.history;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import persistence.InsertAdapter;
import sqlite.BoundStatement;

public final class FavoriteInsertionAdapter extends InsertAdapter<FavoriteEntry>
{
    public FavoriteInsertionAdapter(final AppDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // OR REPLACE overwrites a conflicting row instead of failing; nullif stores NULL for an
        // idStr of 0.
        return "INSERT OR REPLACE INTO `favorite` (`id_str`,`title`,`path`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bindEntity(BoundStatement statement, FavoriteEntry entity)
    {
        statement.bindLong(1, entity.idStr);
        if (entity.title == null)
        {
            statement.bindNull(2);
        }
        else
        {
            // bindString takes the value before the index, unlike bindLong and bindNull.
            statement.bindString(entity.title, 2);
        }
        if (entity.path == null)
        {
            statement.bindNull(3);
        }
        else
        {
            statement.bindString(entity.path, 3);
        }
    }
}
