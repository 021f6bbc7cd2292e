// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement that hands the work on to
// android.database.sqlite. Only the members that app.data.history calls.
package persistence;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.BoundStatement;

/**
 * One compiled statement, reused while nobody else holds it; a second caller gets a fresh one.
 */
public abstract class SharedStatement {

    private final SqlDatabase database;

    private final AtomicBoolean inUse = new AtomicBoolean(false);

    private BoundStatement statement;

    public SharedStatement(SqlDatabase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public BoundStatement acquire() {
        if (!inUse.compareAndSet(false, true)) {
            return database.compileStatement(createQuery());
        }
        if (statement == null) {
            statement = database.compileStatement(createQuery());
        }
        return statement;
    }

    public void release(BoundStatement released) {
        if (released == statement) {
            statement.clearBindings();
            inUse.set(false);
        } else {
            released.close();
        }
    }
}
