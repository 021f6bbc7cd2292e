/*
 * Gives Room the open helper and invalidation tracker for the history database. On first creation
 * the helper makes the favorite and recent tables, and each open starts change tracking. Clearing
 * deletes the rows of both tables in one transaction.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The implementation that Room.databaseBuilder looks up by name for AppDatabase: version 1 of the
 * schema, the two tables.
 */
public final class AppDatabase_Impl extends AppDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version stored in the database file. Existing files with a lower
        // version go through onUpgrade when they are opened.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // id_str numbers itself when an insert stores NULL in it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id_str` INTEGER PRIMARY KEY, `title` TEXT, `path` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`id_str` INTEGER PRIMARY KEY, `title` TEXT, `path` TEXT)");
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Starts Room's change tracking on the opened database, so observers learn of
                // writes to the two tables.
                internalInitInvalidationTracker(db);
            }
        };
        // config.name carries the file name given to the builder, "history.db" in
        // AppDatabase.getInstance.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created in onCreate. Writes to any other table would
        // not be reported.
        return new InvalidationTracker(this, "favorite", "recent");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Both deletes commit together, or neither does.
        runInTransaction(() -> {
            db.execSQL("DELETE FROM `favorite`");
            db.execSQL("DELETE FROM `recent`");
        });
    }
}
