/*
 * Stores and reads BookMarkModel objects in the BookMarkModel table through Room adapters. The
 * constructor builds an insert and a delete adapter that bind model fields to SQL placeholders.
 * insert and delete run them inside transactions on the shared database, and getAll maps every row
 * back into a new model. Latitude, longitude and date travel as text, and the selection flag as 1
 * or 0.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.symedor.mylocation.datalayers.model.BookMarkModel;

import java.util.ArrayList;
import java.util.List;

public final class BookMarkDaoImpl implements BookMarkDao {
  /**
   * The adapters, the transactions and the getAll query all use this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBookMarkModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookMarkModel;

  public BookMarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The model field add is written to the address_name column, and an id of 0 is bound as NULL
    // through nullif(?, 0).
    this.__insertionAdapterOfBookMarkModel = new EntityInsertionAdapter<BookMarkModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `BookMarkModel`(`id`,`address_name`,`lat`,`lng`,`DateNTime`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMarkModel value) {
        stmt.bindLong(1, value.getId());
        // Each text field binds NULL when the model holds null, so a missing address, latitude,
        // longitude or date is stored as SQL NULL rather than as text.
        if (value.add == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.add);
        }
        if (value.lat == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lng);
        }
        if (value.DateNTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DateNTime);
        }
        final int _tmp;
        // isSelected is stored as 1 or 0, and getAll reads any non-zero value back as true.
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    // Deletes by id alone; a bookmark whose id has no row deletes nothing.
    this.__deletionAdapterOfBookMarkModel = new EntityDeletionOrUpdateAdapter<BookMarkModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BookMarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMarkModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; not kept, as the DAO has no update method
    new EntityDeletionOrUpdateAdapter<BookMarkModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `BookMarkModel` SET `id` = ?,`address_name` = ?,`lat` = ?,`lng` = ?,`DateNTime` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookMarkModel value) {
        // The id is bound twice, as the new value at slot 1 and in the WHERE clause at slot 7.
        stmt.bindLong(1, value.getId());
        if (value.add == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.add);
        }
        if (value.lat == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lng);
        }
        if (value.DateNTime == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DateNTime);
        }
        final int _tmp;
        _tmp = value.isSelected ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void delete(final BookMarkModel blm) {
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the change back.
      __deletionAdapterOfBookMarkModel.handle(blm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BookMarkModel blm) {
    __db.beginTransaction();
    try {
      // A duplicate id makes INSERT OR ABORT throw, and the transaction is then rolled back in
      // finally.
      __insertionAdapterOfBookMarkModel.insert(blm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookMarkModel> getAll() {
    // Rows come back highest id first; with no rows, the result is an empty list.
    final String _sql = "SELECT * FROM  bookmarkmodel ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are found by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAdd = _cursor.getColumnIndexOrThrow("address_name");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfDateNTime = _cursor.getColumnIndexOrThrow("DateNTime");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final List<BookMarkModel> _result = new ArrayList<BookMarkModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookMarkModel _item;
        // The model is built empty, and every column, id included, is then assigned field by
        // field.
        _item = new BookMarkModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAdd;
        _tmpAdd = _cursor.getString(_cursorIndexOfAdd);
        _item.add = _tmpAdd;
        final String _tmpLat;
        _tmpLat = _cursor.getString(_cursorIndexOfLat);
        _item.lat = _tmpLat;
        final String _tmpLng;
        _tmpLng = _cursor.getString(_cursorIndexOfLng);
        _item.lng = _tmpLng;
        final String _tmpDateNTime;
        _tmpDateNTime = _cursor.getString(_cursorIndexOfDateNTime);
        _item.DateNTime = _tmpDateNTime;
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item.isSelected = _tmpIsSelected;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
