/*
 * Compiles a shared Room statement that deletes every favorite row whose title equals the bound
 * argument; HistoryDaoImpl.deleteFavorite acquires, binds and releases it.
 */
package app.data.history;

import androidx.room.SharedSQLiteStatement;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

public final class FavoriteDeleteQuery extends SharedSQLiteStatement
{
    public FavoriteDeleteQuery(final AppDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        return "DELETE FROM favorite WHERE title = ?";
    }

}
