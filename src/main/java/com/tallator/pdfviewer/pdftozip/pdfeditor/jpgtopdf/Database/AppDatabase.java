package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.history.HistoryDao;
import app.data.history.HistoryDaoImpl;
import persistence.SqlDatabase;

/**
 * The history store: favorites and recent files in one SQLite file, one instance per process.
 * Its callers run on the main thread, so main-thread queries are allowed.
 */
public final class AppDatabase extends SqlDatabase {

    private static AppDatabase instance;

    private final HistoryDaoImpl dao;

    private AppDatabase(Context context) {
        super(new SQLiteOpenHelper(context, "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id_str numbers itself when an insert stores NULL in it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id_str` INTEGER PRIMARY KEY, `title` TEXT, `path` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`id_str` INTEGER PRIMARY KEY, `title` TEXT, `path` TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Only version 1 exists.
            }
        }, true);
        this.dao = new HistoryDaoImpl(this);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public HistoryDao dao() {
        return dao;
    }
}
