package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.history.HistoryDao;
import app.data.history.HistoryDaoImpl;

/**
 * The history store: favorites and recent files in one SQLite file, one instance per process.
 * Its callers run on the main thread, so main-thread queries are allowed. Room builds it as
 * AppDatabase_Impl, which makes the tables.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    private final HistoryDaoImpl dao = new HistoryDaoImpl(this);

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "history.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public HistoryDao dao() {
        return dao;
    }
}
