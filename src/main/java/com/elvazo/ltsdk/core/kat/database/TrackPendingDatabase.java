/*
 * Holds the shared DatabaseHelper taken from the application context. Unlike OptimizeDatabase, a
 * failure to obtain it propagates out of the constructor.
 */
package com.elvazo.ltsdk.core.kat.database;

import android.content.Context;

/**
 * 待上报数据库
 */
public class TrackPendingDatabase {

    public final DatabaseHelper helper;
    public static final Object lock = new Object();

    public TrackPendingDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

}
