// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement over android.database.sqlite's
// SQLiteStatement. Only the members that are called.
package sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement; bindString takes the value before the index, unlike bindLong and bindNull.
 */
public final class BoundStatement {

    private final SQLiteStatement statement;

    public BoundStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(String value, int index) {
        statement.bindString(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void close() {
        statement.close();
    }
}
