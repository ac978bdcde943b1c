/*
 * Stores timestamped rows per ad slot (sposId) in one SQLite table through the shared
 * DatabaseHelper, and reads them back as records that carry only the timestamp. The constructor
 * obtains the helper once. If that fails, the helper stays null and every insert, delete or query
 * quietly does nothing or returns null or an empty list. Each operation gets the writable database
 * from getDatabase, checks that it is open, runs its statement, and logs any exception instead of
 * throwing it. getTodayRange yields bounds for queryByDateRange, and deleteExpired prunes rows
 * older than three days from now.
 */
package com.elvazo.ltsdk.core.kat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import util.ExceptionLogger;
import util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 广告优化数据库操作类
 */
public class OptimizeDatabase {
    private static final String TAG = "OptimizeDatabase";

    private static final String TABLE = "optimize_table";

    public static final Object lock = new Object();

    public final DatabaseHelper helper;

    public static volatile OptimizeDatabase instance;

    /**
     * The helper is fetched with the application context, so the shared instance never depends on
     * the caller's context. Any exception here leaves helper null, which turns every later call
     * into a no-op.
     */
    public OptimizeDatabase(Context context) {
        Context applicationContext = context.getApplicationContext();
        DatabaseHelper temp;
        try {
            temp = DatabaseHelper.getInstance(applicationContext);
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
            temp = null;
        }
        helper = temp;
    }

    /**
     * Returns null when the helper could not be built. The lock covers only obtaining the handle,
     * so callers run their statements after it is released.
     */
    public final SQLiteDatabase getDatabase() {
        if (helper == null) {
            return null;
        }

        synchronized (DatabaseHelper.LOCK) {
            return helper.getWritableDatabase();
        }
    }

    /**
     * 插入一条记录
     */
    public final void insert(long date, String sposId, int type) {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null || !db.isOpen()) {
                Logger.e("MEDIASDK", "Database is not available for insert");
                return;
            }
            ContentValues values = buildValues(date, sposId, type);
            db.insert(TABLE, null, values);
        } catch (SQLiteDatabaseLockedException e) {
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
        }
    }

    /**
     * 删除3天以前的数据
     */
    public final void deleteExpired() {
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null || !db.isOpen()) {
                return;
            }
            // Three calendar days are subtracted and the time of day is kept. For example, a run
            // at 10:00 gives a cutoff of 10:00 three days earlier, and only rows strictly before
            // that cutoff are deleted.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -3);
            long threeDaysAgo = calendar.getTimeInMillis();

            db.delete(TABLE, "date < ?", new String[]{String.valueOf(threeDaysAgo)});
        } catch (SQLiteDatabaseLockedException e) {
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
        }
    }

    /**
     * 根据广告位查询最新的一条数据
     *
     * @return 最新的一条记录，如果不存在则返回null
     */
    public final OptimizeRecord queryLatest(String sposId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null || !db.isOpen()) {
                return null;
            }

            String selection = "sposId = ?";
            String[] selectionArgs = new String[]{sposId};
            // LIMIT 1 rides inside the ORDER BY text, so the query returns at most the single
            // newest row for the slot.
            String sortOrder = "date DESC LIMIT 1";

            cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " + selection + " ORDER BY " + sortOrder, selectionArgs);
            ArrayList<OptimizeRecord> records = readRecords(cursor);
            // A null result covers three cases alike: no matching row, an unavailable database, or
            // a failure.
            return records.isEmpty() ? null : records.get(0);
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据时间范围查询数据
     *
     * @return 记录列表
     */
    public final ArrayList<OptimizeRecord> queryByDateRange(long startTime, long endTime) {
        Cursor cursor = null;
        ArrayList<OptimizeRecord> result = new ArrayList<>();
        try {
            SQLiteDatabase db = getDatabase();
            if (db == null || !db.isOpen()) {
                return result;
            }

            // Both bounds are inclusive, so the pair from getTodayRange, which ends at
            // 23:59:59.999, covers the whole day.
            String selection = "date >= ? AND date <= ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(startTime),
                    String.valueOf(endTime)
            };

            String sortOrder = "date DESC";
            cursor = db.rawQuery("SELECT * FROM " + TABLE + " WHERE " + selection + " ORDER BY " + sortOrder, selectionArgs);
            // Records arrive newest first. If the query throws, the empty list created above is
            // returned.
            result = readRecords(cursor);
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 获取当天的开始和结束时间（毫秒）
     *
     * @return long数组，[0]为开始时间，[1]为结束时间
     */
    public static long[] getTodayRange() {
        // Calendar.getInstance uses the default time zone and locale, so the range is the current
        // local day, from 00:00:00.000 to 23:59:59.999. On failure it returns {0, 0}, which in
        // queryByDateRange matches only rows whose date is 0.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long startOfDay = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long endOfDay = calendar.getTimeInMillis();
            return new long[]{startOfDay, endOfDay};
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
            return new long[]{0,0};
        }
    }

    /**
     * Returns an empty list for a null or empty cursor. A row that lacks any of the four columns
     * is skipped. An exception while reading ends the loop, and the records read so far are still
     * returned.
     */
    public static ArrayList<OptimizeRecord> readRecords(Cursor c) {
        ArrayList<OptimizeRecord> res = new ArrayList<>();
        if (c != null && c.getCount() > 0) {
            try {
                while (c.moveToNext()) {
                    int id = c.getColumnIndex("_id");
                    int date = c.getColumnIndex("date");
                    int sposId = c.getColumnIndex("sposId");
                    int type = c.getColumnIndex("type");
                    if (id < 0 || date < 0 || sposId < 0 || type < 0) continue;
                    OptimizeRecord entity = new OptimizeRecord();
                    // only the date is kept; the other columns are still read
                    c.getLong(id);
                    entity.date = c.getLong(date);
                    c.getString(sposId);
                    c.getInt(type);
                    res.add(entity);
                }
            } catch (Exception e) {
                ExceptionLogger.log(TAG, e);
            }
        }
        return res;
    }

    /**
     * The keys must match the column names that readRecords looks up. The unitId value is stored
     * in the sposId column.
     */
    public static ContentValues buildValues(long date, String unitId, int type) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("sposId", unitId);
        values.put("type", type);
        return values;
    }

    /**
     * Accepts null, and logs rather than throws on a close failure, so it can sit in finally
     * blocks without replacing the method's result.
     */
    public static void closeCursor(Cursor c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            ExceptionLogger.log(TAG, e);
        }
    }

    /**
     * 广告位数据记录实体类
     */
    public static class OptimizeRecord {
        /** 时间戳（毫秒） */
        public long date;
    }
}
