/*
 * Exercises the Room bookmark store in two ways under Robolectric. The first test works through
 * the DAO on the database that AppDatabase.getInstance opens. The second builds a version 1 file
 * by hand with raw SQLite and then lets AppDatabase open it. That file has to be written, stamped
 * and closed before getInstance is first called in the test, so that Room finds an older schema
 * and upgrades it to version 2.
 */
package com.symedor.mylocation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symedor.mylocation.datalayers.model.BookMarkModel;
import com.symedor.mylocation.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.dao.BookMarkDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The bookmark DAO and the Room schema at version 2. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.reset();
    }

    @Test
    public void bookmarkDaoInsertsListsNewestFirstAndDeletes() {
        BookMarkDao dao = AppDatabase.getInstance(context).bookMarkDao();
        // Rows go in as A, B, C. The assertions below need getAll to return C, B, A, so index 0 is
        // the last insert and index 2 the first.
        for (String name : new String[]{"A", "B", "C"}) {
            dao.insert(new BookMarkModel(name, "1.5", "2.5", "today"));
        }
        List<BookMarkModel> rows = dao.getAll();
        assertEquals("C", rows.get(0).add);
        assertEquals("A", rows.get(2).add);
        assertEquals("2.5", rows.get(2).lng);

        // Deletes the middle row, B, using the object getAll returned. The two rows left keep
        // their newest-first order.
        dao.delete(rows.get(1));
        rows = dao.getAll();
        assertEquals(2, rows.size());
        assertEquals("C", rows.get(0).add);
        assertEquals("A", rows.get(1).add);
    }

    @Test
    public void versionOneDatabaseMigratesAndKeepsRows() {
        File file = context.getDatabasePath("MyLocationNTime.db");
        file.getParentFile().mkdirs();
        // Removes any file already at this path, so the tables created below are exactly the
        // version 1 layout and nothing else.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The address_name column written here is what comes back as the model's add field after
        // the upgrade, as the check on rows.get(0).add shows.
        old.execSQL("CREATE TABLE `BookMarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address_name` TEXT, `lat` TEXT, `lng` TEXT, `DateNTime` TEXT, `isSelected` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `AutoSaveLocationModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `repeatHour` INTEGER NOT NULL, `subInfoDataJson` TEXT, `nextScheduledTime` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `isSwiped` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `LocationReminderData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add` TEXT, `lat` TEXT, `lng` TEXT)");
        old.execSQL("INSERT INTO BookMarkModel (address_name, lat, lng, DateNTime, isSelected) VALUES (?, ?, ?, ?, 0)",
                new Object[]{"Old place", "10.0", "20.0", "yesterday"});
        // Setting the stored version to 1 and closing the file is what makes Room treat it as an
        // old schema to migrate when it opens it.
        old.setVersion(1);
        old.close();

        AppDatabase database = AppDatabase.getInstance(context);
        List<BookMarkModel> rows = database.bookMarkDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("Old place", rows.get(0).add);
        assertEquals(2, database.getOpenHelper().getReadableDatabase().getVersion());
        // After the upgrade, sqlite_master has no entry named LocationReminderData, so the cursor
        // has no first row.
        try (Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE name = ?", new Object[]{"LocationReminderData"})) {
            assertFalse(cursor.moveToFirst());
        }
    }
}
