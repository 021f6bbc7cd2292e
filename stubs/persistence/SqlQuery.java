// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement. Only the members that are called.
package persistence;

/**
 * A read query without arguments, run through dbutil.CursorQueries.
 */
public final class SqlQuery {

    public final String sql;

    private SqlQuery(String sql) {
        this.sql = sql;
    }

    public static SqlQuery acquire(String sql) {
        return new SqlQuery(sql);
    }

    public void release() {
        // Nothing is pooled: the query holds no database resource.
    }
}
