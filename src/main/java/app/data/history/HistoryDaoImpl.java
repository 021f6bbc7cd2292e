/*
 * Room-style data access for the favorite and recent tables, built on the statement and adapter
 * holders created once in the constructor and reused across calls. Each write runs in its own
 * transaction: the statement is acquired, bound and executed, the transaction is marked
 * successful, and then it is ended and the statement released; an exception skips the success
 * mark, so endTransaction rolls back. Each read acquires a pooled RoomSQLiteQuery, copies the
 * cursor rows into a raw ArrayList, and closes the cursor and releases the query in finally. Every
 * method first calls assertNotMainThread, which throws on the main thread unless the database
 * allows main-thread queries.
 */
package app.data.history;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database.AppDatabase;

import java.util.ArrayList;

import app.pdffiles.RecentFile;

public final class HistoryDaoImpl implements HistoryDao {

    public final RoomDatabase database;

    public final FavoriteInsertionAdapter favoriteInsertionAdapter;

    public final RecentInsertionAdapter recentInsertionAdapter;

    public final FavoriteDeleteQuery favoriteDeleteQuery;

    public final RecentDeleteQuery recentDeleteQuery;


    /**
     * Each holder compiles its SQL against this database, so they are built once here rather than
     * on every call.
     */
    public HistoryDaoImpl(final AppDatabase database) {
        this.database = database;
        this.favoriteInsertionAdapter = new FavoriteInsertionAdapter(database);
        this.recentInsertionAdapter = new RecentInsertionAdapter(database);
        this.favoriteDeleteQuery = new FavoriteDeleteQuery(database);
        this.recentDeleteQuery = new RecentDeleteQuery(database);
    }

    @Override
    public final void insertFavorite(final FavoriteEntry entry) {
        this.database.assertNotMainThread();
        // Both guards run before beginTransaction, so a rejected call never leaves a transaction
        // open.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // acquire hands out the adapter's compiled statement; the inner finally returns it
            // even if bind or executeInsert throws.
            final SupportSQLiteStatement _stmt = this.favoriteInsertionAdapter.acquire();
            try {
                this.favoriteInsertionAdapter.bind(_stmt, entry);
                _stmt.executeInsert();
            } finally {
                this.favoriteInsertionAdapter.release(_stmt);
            }
            // Marking success is what makes endTransaction commit; if the insert throws, this line
            // is skipped and the insert rolls back.
            this.database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ArrayList getAllFavorites() {
        // Taken from Room's shared query pool with zero bind arguments, which is why release in
        // finally is needed to return it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite ", 0);
        this.database.assertNotMainThread();
        // false means the cursor is not copied into memory first, and null passes no cancellation
        // signal; the cursor stays live until it is closed below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfIdStr = CursorUtil.getColumnIndexOrThrow(_cursor, "id_str");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            // getCount presizes the list; an empty table yields an empty list, never null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavoriteEntry _item;
                _item = new FavoriteEntry();
                final int _tmpIdStr;
                _tmpIdStr = _cursor.getInt(_cursorIndexOfIdStr);
                _item.idStr = _tmpIdStr;
                final String _tmpTitle;
                // Text columns are null-checked, so a SQL NULL becomes a Java null field.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.path = _tmpPath;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final ArrayList getFavoriteTitles() {
        // Only one column is selected, so the loop reads index 0 directly; NULL titles stay as
        // null entries and duplicate titles are all kept.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT title FROM favorite ", 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void deleteFavorite(final String title) {
        this.database.assertNotMainThread();
        // The statement is bound before the transaction starts. A null title binds NULL, and
        // because NULL = NULL is not true in SQL, such a call deletes nothing.
        final SupportSQLiteStatement _stmt = this.favoriteDeleteQuery.acquire();
        if (title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, title);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Removes every row whose title matches exactly, so duplicates all go at once;
            // matching zero rows is not an error.
            _stmt.executeUpdateDelete();
            this.database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released only after endTransaction, so the statement stays reserved until the
            // transaction has committed or rolled back.
            this.favoriteDeleteQuery.release(_stmt);
        }
    }

    @Override
    public final void insertRecent(RecentFile entry) {
        this.database.assertNotMainThread();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final SupportSQLiteStatement _stmt = this.recentInsertionAdapter.acquire();
            try {
                this.recentInsertionAdapter.bind(_stmt, entry);
                // The recent adapter uses INSERT OR ABORT, so a constraint clash throws here and
                // the finally blocks roll back, rather than the old row being replaced as in
                // insertFavorite.
                _stmt.executeInsert();
            } finally {
                this.recentInsertionAdapter.release(_stmt);
            }
            this.database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final ArrayList getAllRecent() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent ", 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfIdStr = CursorUtil.getColumnIndexOrThrow(_cursor, "id_str");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentFile _item;
                _item = new RecentFile();
                final int _tmpIdStr;
                _tmpIdStr = _cursor.getInt(_cursorIndexOfIdStr);
                // The id_str column is read back into pages, matching RecentInsertionAdapter,
                // which writes pages into id_str.
                _item.pages = _tmpIdStr;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // The title column maps to name.
                _item.name = _tmpTitle;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _item.path = _tmpPath;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final ArrayList getRecentTitles() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT title FROM recent ", 0);
        this.database.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final void deleteRecent(final String title) {
        this.database.assertNotMainThread();
        // Same flow as deleteFavorite, but against the recent table.
        final SupportSQLiteStatement _stmt = this.recentDeleteQuery.acquire();
        if (title == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, title);
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.recentDeleteQuery.release(_stmt);
        }
    }
}
