/*
 * Implements AppDatabase at schema version 2 with two tables, BookMarkModel and
 * AutoSaveLocationModel. createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite
 * helper factory. The delegate creates the tables on a fresh database and forwards create and open
 * events to registered callbacks. After a migration it also compares each table's real layout with
 * the expected one. The invalidation tracker watches both tables, and each DAO getter creates its
 * implementation once per database object and caches it.
 */
package com.symedor.mylocation.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AutoSaveLocationDao;
import app.dao.AutoSaveLocationDaoImpl;
import app.dao.BookMarkDao;
import app.dao.BookMarkDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Volatile so that the unlocked first check in the getter sees a DAO fully published by
     * another thread.
     */
    private volatile BookMarkDao cachedBookMarkDao;

    private volatile AutoSaveLocationDao cachedAutoSaveDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version. The two strings passed after the delegate are identity
        // hashes that RoomOpenHelper compares with the one stored in room_master_table.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {

                // The column set, types and NOT NULL flags here must stay in step with the
                // expected TableInfo built in validateMigration, or an upgraded database fails
                // that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BookMarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address_name` TEXT, `lat` TEXT, `lng` TEXT, `DateNTime` TEXT, `isSelected` INTEGER NOT NULL)");

                _db.execSQL("CREATE TABLE IF NOT EXISTS `AutoSaveLocationModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `repeatHour` INTEGER NOT NULL, `subInfoDataJson` TEXT, `nextScheduledTime` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `isSwiped` INTEGER NOT NULL)");

                // room_master_table holds the identity hash in a single row. INSERT OR REPLACE
                // rewrites that row instead of adding a duplicate.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");

                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3a7970ae52b511b66b4e296a12917490\")");
            }

            // Drops only the two data tables. room_master_table stays, and the next
            // createAllTables overwrites its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BookMarkModel`");
                _db.execSQL("DROP TABLE IF EXISTS `AutoSaveLocationModel`");

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks may be null when no callbacks were set on the builder, so it is
                // checked before the loop.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is set up before the
                // callbacks run, so those callbacks can already query through this object.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after migrations. It builds the expected layout of each table and compares it
            // with what TableInfo.read finds in the database. Any difference throws, and the
            // message shows both layouts.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {

                final HashMap<String, TableInfo.Column> _columnsBookMarkModel = new HashMap<String, TableInfo.Column>(6);
                // In each TableInfo.Column the boolean is NOT NULL, and the last number is the
                // column's place in the primary key, with 0 meaning not part of it. id is the only
                // key column.
                _columnsBookMarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBookMarkModel.put("address_name", new TableInfo.Column("address_name", "TEXT", false, 0));
                _columnsBookMarkModel.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
                _columnsBookMarkModel.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
                _columnsBookMarkModel.put("DateNTime", new TableInfo.Column("DateNTime", "TEXT", false, 0));
                _columnsBookMarkModel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));

                // Neither table has foreign keys or indices, so empty sets are expected.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookMarkModel = new HashSet<TableInfo.ForeignKey>(0);

                final HashSet<TableInfo.Index> _indicesBookMarkModel = new HashSet<TableInfo.Index>(0);

                final TableInfo _infoBookMarkModel = new TableInfo("BookMarkModel", _columnsBookMarkModel, _foreignKeysBookMarkModel, _indicesBookMarkModel);

                final TableInfo _existingBookMarkModel = TableInfo.read(_db, "BookMarkModel");

                // For example, a BookMarkModel table whose isSelected column allows NULL differs
                // from the expected entry, and opening the database throws here.
                if (!_infoBookMarkModel.equals(_existingBookMarkModel)) {
                    throw new IllegalStateException("Migration didn't properly handle BookMarkModel(com.symedor.mylocation.datalayers.model.BookMarkModel).\n"
                            + " Expected:\n" + _infoBookMarkModel + "\n"
                            + " Found:\n" + _existingBookMarkModel);
                }

                final HashMap<String, TableInfo.Column> _columnsAutoSaveLocationModel = new HashMap<String, TableInfo.Column>(11);
                _columnsAutoSaveLocationModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAutoSaveLocationModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsAutoSaveLocationModel.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("repeatHour", new TableInfo.Column("repeatHour", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("subInfoDataJson", new TableInfo.Column("subInfoDataJson", "TEXT", false, 0));
                _columnsAutoSaveLocationModel.put("nextScheduledTime", new TableInfo.Column("nextScheduledTime", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
                _columnsAutoSaveLocationModel.put("isSwiped", new TableInfo.Column("isSwiped", "INTEGER", true, 0));

                final HashSet<TableInfo.ForeignKey> _foreignKeysAutoSaveLocationModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAutoSaveLocationModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAutoSaveLocationModel = new TableInfo("AutoSaveLocationModel", _columnsAutoSaveLocationModel, _foreignKeysAutoSaveLocationModel, _indicesAutoSaveLocationModel);

                final TableInfo _existingAutoSaveLocationModel = TableInfo.read(_db, "AutoSaveLocationModel");

                if (!_infoAutoSaveLocationModel.equals(_existingAutoSaveLocationModel)) {
                    throw new IllegalStateException("Migration didn't properly handle AutoSaveLocationModel(com.symedor.mylocation.datalayers.model.AutoSaveLocationModel).\n"
                            + " Expected:\n" + _infoAutoSaveLocationModel + "\n"
                            + " Found:\n" + _existingAutoSaveLocationModel);
                }
            }
        }, "3a7970ae52b511b66b4e296a12917490", "b66b1d5bf8f03507623b44df26127b4e");

        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Writes through the DAOs mark these two table names as changed, so observers of queries
        // on them are notified.
        return new InvalidationTracker(this, "BookMarkModel", "AutoSaveLocationModel");
    }

    /**
     * Deletes every row of both tables in one transaction; the tables themselves stay.
     */
    @Override
    public void clearAllTables() {
        // Getting the writable database opens it first, running creation or migration if needed,
        // before the transaction begins.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            _db.execSQL("DELETE FROM `BookMarkModel`");
            _db.execSQL("DELETE FROM `AutoSaveLocationModel`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AutoSaveLocationDao autoSaveDao() {
        // Double-checked locking: the fast path returns the cached DAO without locking. Inside the
        // lock the check is repeated, so two threads racing here still create only one
        // AutoSaveLocationDaoImpl.
        if (cachedAutoSaveDao != null) {
            return cachedAutoSaveDao;
        } else {
            synchronized (this) {
                if (cachedAutoSaveDao == null) {
                    cachedAutoSaveDao = new AutoSaveLocationDaoImpl(this);
                }
                return cachedAutoSaveDao;
            }
        }
    }

    @Override
    public BookMarkDao bookMarkDao() {
        // Same double-checked pattern as autoSaveDao, locking on this database object.
        if (cachedBookMarkDao != null) {
            return cachedBookMarkDao;
        } else {
            synchronized (this) {
                if (cachedBookMarkDao == null) {
                    cachedBookMarkDao = new BookMarkDaoImpl(this);
                }
                return cachedBookMarkDao;
            }
        }
    }
}
