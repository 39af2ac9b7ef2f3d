/*
 * Maps AutoSaveLocationModel objects to rows of the AutoSaveLocationModel table through Room
 * statement adapters. The constructor builds an insert, an update and a delete adapter, each
 * pairing a SQL string with a bind method that fills its placeholders in column order. insert,
 * update and delete each run their adapter inside a transaction on the shared RoomDatabase, and
 * getAll reads every row back into new model objects. Booleans travel as 1 and 0, and the row id
 * is the key for update and delete.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;

import java.util.ArrayList;
import java.util.List;

public final class AutoSaveLocationDaoImpl implements AutoSaveLocationDao {
  /**
   * Every adapter and query in this class runs against this database, which also owns the
   * transactions opened below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAutoSaveLocationModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAutoSaveLocationModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAutoSaveLocationModel;

  public AutoSaveLocationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insert SQL wraps the id in nullif(?, 0), so a model whose id is 0 has NULL bound for the
    // id column instead of 0.
    this.__insertionAdapterOfAutoSaveLocationModel = new EntityInsertionAdapter<AutoSaveLocationModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AutoSaveLocationModel`(`id`,`title`,`startTime`,`endTime`,`startDate`,`endDate`,`repeatHour`,`subInfoDataJson`,`nextScheduledTime`,`selected`,`isSwiped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers follow the column list in createQuery, from id at 1 to isSwiped at 11.
      // For example, id 0, a null title and selected true bind 0 (turned into NULL by nullif),
      // then NULL, and then 1 at slot 10.
      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSaveLocationModel value) {
        stmt.bindLong(1, value.getId());
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, value.startTime);
        stmt.bindLong(4, value.endTime);
        stmt.bindLong(5, value.startDate);
        stmt.bindLong(6, value.endDate);
        stmt.bindLong(7, value.repeatHour);
        if (value.subInfoDataJson == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.subInfoDataJson);
        }
        stmt.bindLong(9, value.nextScheduledTime);
        final int _tmp;
        // SQLite has no boolean type, so selected and isSwiped are stored as 1 for true and 0 for
        // false; getAll reads any non-zero value back as true.
        _tmp = value.selected ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSwiped ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    // Deletes by primary key only; no other field of the model passed in is read.
    this.__deletionAdapterOfAutoSaveLocationModel = new EntityDeletionOrUpdateAdapter<AutoSaveLocationModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AutoSaveLocationModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSaveLocationModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites every column of the row whose id matches. The id is bound twice, at slot 1 as the
    // new value and at slot 12 in the WHERE clause, so the key itself does not change.
    this.__updateAdapterOfAutoSaveLocationModel = new EntityDeletionOrUpdateAdapter<AutoSaveLocationModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AutoSaveLocationModel` SET `id` = ?,`title` = ?,`startTime` = ?,`endTime` = ?,`startDate` = ?,`endDate` = ?,`repeatHour` = ?,`subInfoDataJson` = ?,`nextScheduledTime` = ?,`selected` = ?,`isSwiped` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoSaveLocationModel value) {
        stmt.bindLong(1, value.getId());
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, value.startTime);
        stmt.bindLong(4, value.endTime);
        stmt.bindLong(5, value.startDate);
        stmt.bindLong(6, value.endDate);
        stmt.bindLong(7, value.repeatHour);
        if (value.subInfoDataJson == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.subInfoDataJson);
        }
        stmt.bindLong(9, value.nextScheduledTime);
        final int _tmp;
        _tmp = value.selected ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSwiped ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public void insert(final AutoSaveLocationModel alm) {
    // If the insert throws, for example on an id that already exists under OR ABORT,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the write back
    // before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAutoSaveLocationModel.insert(alm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AutoSaveLocationModel alm) {
    __db.beginTransaction();
    try {
      // handle counts the changed rows, but the count is dropped; a model whose id has no row
      // changes nothing and raises no error.
      __updateAdapterOfAutoSaveLocationModel.handle(alm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AutoSaveLocationModel alm) {
    __db.beginTransaction();
    try {
      // As with update, an id with no matching row deletes nothing, without error.
      __deletionAdapterOfAutoSaveLocationModel.handle(alm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AutoSaveLocationModel> getAll() {
    // Rows come back highest id first; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM  autosavelocationmodel ORDER BY id DESC";
    // The query has no placeholders, so it takes 0 bind arguments; the pooled statement is
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if any column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfRepeatHour = _cursor.getColumnIndexOrThrow("repeatHour");
      final int _cursorIndexOfSubInfoDataJson = _cursor.getColumnIndexOrThrow("subInfoDataJson");
      final int _cursorIndexOfNextScheduledTime = _cursor.getColumnIndexOrThrow("nextScheduledTime");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfIsSwiped = _cursor.getColumnIndexOrThrow("isSwiped");
      final List<AutoSaveLocationModel> _result = new ArrayList<AutoSaveLocationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AutoSaveLocationModel _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final int _tmpRepeatHour;
        _tmpRepeatHour = _cursor.getInt(_cursorIndexOfRepeatHour);
        final String _tmpSubInfoDataJson;
        _tmpSubInfoDataJson = _cursor.getString(_cursorIndexOfSubInfoDataJson);
        final long _tmpNextScheduledTime;
        _tmpNextScheduledTime = _cursor.getLong(_cursorIndexOfNextScheduledTime);
        // The constructor takes eight columns but not id, selected or isSwiped, so those three are
        // set on the item afterwards.
        _item = new AutoSaveLocationModel(_tmpTitle,_tmpStartTime,_tmpEndTime,_tmpStartDate,_tmpEndDate,_tmpRepeatHour,_tmpSubInfoDataJson,_tmpNextScheduledTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final boolean _tmpSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _tmpSelected = _tmp != 0;
        _item.selected = _tmpSelected;
        final boolean _tmpIsSwiped;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSwiped);
        _tmpIsSwiped = _tmp_1 != 0;
        _item.isSwiped = _tmpIsSwiped;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
