/*
 * Checks OptimizeDatabase against a Robolectric app: newest-first queries, the bounds of
 * getTodayRange and queryByDateRange, pruning by deleteExpired, and a helper shared with
 * TrackPendingDatabase.
 */
package com.elvazo.ltsdk.core.kat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OptimizeDatabaseTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private OptimizeDatabase db;

    @Before
    public void setUp() {
        db = new OptimizeDatabase(app);
        // The helper is shared (see the assertSame below), so the table is emptied to start every
        // test with no rows.
        db.getDatabase().delete("optimize_table", null, null);
    }

    @Test
    public void insertedRecordsComeBackNewestFirst() {
        db.insert(1000L, "a", 1);
        db.insert(3000L, "a", 2);
        db.insert(5000L, "b", 1);
        // Of the two "a" rows, the one dated 3000 wins over 1000; a kind with no rows gives null.
        assertEquals(3000L, db.queryLatest("a").date);
        assertNull(db.queryLatest("c"));
        assertSame(db.helper, new TrackPendingDatabase(app).helper);
    }

    @Test
    public void dateRangeIncludesBothEnds() {
        long[] today = OptimizeDatabase.getTodayRange();
        ZonedDateTime midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        assertEquals(midnight.toInstant().toEpochMilli(), today[0]);
        // The range runs from local midnight to one millisecond before the next midnight, and both
        // ends are inclusive.
        assertEquals(midnight.plusDays(1).toInstant().toEpochMilli() - 1, today[1]);
        // There is one row a millisecond outside each end, so only the two rows on the bounds may
        // match.
        db.insert(today[0] - 1, "a", 1);
        db.insert(today[0], "a", 1);
        db.insert(today[1], "b", 1);
        db.insert(today[1] + 1, "a", 1);
        ArrayList<OptimizeDatabase.OptimizeRecord> records = db.queryByDateRange(today[0], today[1]);
        assertEquals(2, records.size());
        // Results come newest first, so today[1] precedes today[0].
        assertEquals(today[1], records.get(0).date);
        assertEquals(today[0], records.get(1).date);
    }

    @Test
    public void deleteExpiredKeepsRecentRows() {
        long now = System.currentTimeMillis();
        db.insert(now - 4 * DAY, "a", 1);
        db.insert(now - DAY, "a", 1);
        db.insert(now, "b", 1);
        // The 4-day-old row is removed while the 1-day-old and current rows stay.
        db.deleteExpired();
        ArrayList<OptimizeDatabase.OptimizeRecord> records = db.queryByDateRange(0, Long.MAX_VALUE);
        assertEquals(2, records.size());
        // Newest first: index 0 is now, and index 1 is now - DAY.
        assertEquals(now - DAY, records.get(1).date);
    }
}
