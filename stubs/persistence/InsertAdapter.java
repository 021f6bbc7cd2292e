// Stand-in for the persistence library that app.data.history was written against (no served
// package has these names): a small working replacement. Only the members that are called.
package persistence;

import sqlite.BoundStatement;

/**
 * A shared insert statement that binds one entity's fields before it runs.
 */
public abstract class InsertAdapter<T> extends SharedStatement {

    public InsertAdapter(SqlDatabase database) {
        super(database);
    }

    public abstract void bindEntity(BoundStatement statement, T entity);
}
