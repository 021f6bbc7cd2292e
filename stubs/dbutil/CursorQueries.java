// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement that hands the work on to
// android.database.sqlite. Only the members that app.data.history calls.
package dbutil;

import android.database.Cursor;

import persistence.SqlDatabase;
import persistence.SqlQuery;

public final class CursorQueries {

    private CursorQueries() {
    }

    public static Cursor query(SqlDatabase database, SqlQuery query) {
        return database.getOpenHelper().getReadableDatabase().rawQuery(query.sql, null);
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
