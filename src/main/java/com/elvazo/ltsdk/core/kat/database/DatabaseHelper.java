/*
 * Supplies one process-wide SQLiteOpenHelper for ltsdk_kat.db, created lazily with double-checked
 * locking on LOCK. onCreate makes optimize_table the first time the database is opened. onUpgrade
 * is empty, so raising DB_VERSION alone leaves an existing schema unchanged.
 */
package com.elvazo.ltsdk.core.kat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sdk数据库，OptimizeDatabase与TrackPendingDatabase共用
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ltsdk_kat.db";
    private static final int DB_VERSION = 1;

    /**
     * Public, so other classes can synchronize on the same monitor that guards creation.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Holds the application context, so the singleton never keeps a caller's
                    // Activity alive.
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date为毫秒时间戳，须为INTEGER才能按数值比较
        db.execSQL("CREATE TABLE IF NOT EXISTS optimize_table ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, sposId TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
