// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement that hands the work on to
// android.database.sqlite. Only the members that app.data.history calls.
package persistence;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import sqlite.BoundStatement;

/**
 * A database behind one SQLiteOpenHelper. Queries on the main thread are refused unless the
 * subclass allows them.
 */
public abstract class SqlDatabase {

    private final SQLiteOpenHelper openHelper;

    private final boolean allowMainThreadQueries;

    protected SqlDatabase(SQLiteOpenHelper openHelper, boolean allowMainThreadQueries) {
        this.openHelper = openHelper;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }

    public SQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    public void assertNotSuspendingTransaction() {
        // Transactions here are only the blocking ones of SQLiteDatabase: none can be suspended.
    }

    public void beginTransaction() {
        openHelper.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        openHelper.getWritableDatabase().endTransaction();
    }

    public BoundStatement compileStatement(String sql) {
        return new BoundStatement(openHelper.getWritableDatabase().compileStatement(sql));
    }
}
