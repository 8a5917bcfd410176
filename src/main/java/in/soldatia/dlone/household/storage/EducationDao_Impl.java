/*
 * Room-backed storage for education types, with three operations: a batch insert that replaces
 * rows with a matching key, a delete of every row, and a read of all rows into an array. Each
 * write runs in its own transaction, so a batch is either stored whole or not at all. Statements
 * are taken from Room's pools before each call and returned after it.
 */
package in.soldatia.dlone.household.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.soldatia.dlone.models.EducationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EducationDao_Impl implements EducationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EducationType> __insertionAdapterOfEducationType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEducationType;

  public EducationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the id to parameter 1 and the name to parameter 2, in the column order of the insert.
    // A null field is bound as SQL NULL rather than skipped.
    this.__insertionAdapterOfEducationType = new EntityInsertionAdapter<EducationType>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a duplicate key replace the existing row instead of failing the
        // statement.
        return "INSERT OR REPLACE INTO `EDUCATION_TYPE` (`id`,`EDUCATION_TYPE`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EducationType value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEducationType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEducationType());
        }
      }
    };
    this.__preparedStmtOfDeleteEducationType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EDUCATION_TYPE";
        return _query;
      }
    };
  }

  @Override
  public void insertEducationTypes(final ArrayList<EducationType> educationTypes) {
    // Every element of the list is inserted inside one transaction. If any insert throws,
    // endTransaction runs without the success mark and the whole batch rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEducationType.insert(educationTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEducationType() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is taken here and handed back in the finally block after the
    // transaction ends, so a failing delete still returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEducationType.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEducationType.release(_stmt);
    }
  }

  @Override
  public EducationType[] getAllEducationType() {
    final String _sql = "SELECT * FROM EDUCATION_TYPE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No arguments are bound. The query and the cursor are both released in the finally block,
    // whether mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEducationType = CursorUtil.getColumnIndexOrThrow(_cursor, "EDUCATION_TYPE");
      // The array is sized from the row count before reading, so an empty table gives a
      // zero-length array, never null. Rows fill it in cursor order.
      final EducationType[] _result = new EducationType[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final EducationType _item;
        _item = new EducationType();
        final Long _tmpId;
        // SQL NULL in either column maps to a null field rather than to 0 or an empty string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpEducationType;
        if (_cursor.isNull(_cursorIndexOfEducationType)) {
          _tmpEducationType = null;
        } else {
          _tmpEducationType = _cursor.getString(_cursorIndexOfEducationType);
        }
        _item.setEducationType(_tmpEducationType);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no type converters are needed for these columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
