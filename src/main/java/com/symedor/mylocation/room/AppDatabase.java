/*
 * Gives the app one shared Room database with a bookmark DAO and an auto-save DAO. getInstance
 * builds it on the first call and reuses it afterwards. The builder registers the version 1 to 2
 * migration and allows queries on the main thread.
 */
package com.symedor.mylocation.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dao.AutoSaveLocationDao;
import app.dao.BookMarkDao;

public abstract class AppDatabase extends RoomDatabase {

    private static String databaseName = "MyLocationNTime.db";

    public abstract BookMarkDao bookMarkDao();

    public abstract AutoSaveLocationDao autoSaveDao();

    private static AppDatabase instance;

    private static AppDatabase buildDatabase(final Context appContext) {

        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(appContext.getApplicationContext(),
                AppDatabase.class,
                databaseName);
        builder.addMigrations(migration1To2);
        builder.allowMainThreadQueries();

        return builder.build();

    }

    /**
     * Moving from version 1 to 2 only drops the LocationReminderData table and keeps every other
     * table as it is.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS LocationReminderData");
        }
    };

    /**
     * Synchronized so that concurrent first calls build only one database. Any context passed on a
     * later call is ignored.
     */
    public static synchronized AppDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }

        return instance;
    }

}
