/*
 * Room implementation of ReferenceDao over the REFERENCE_TYPE table, bound to the database passed
 * in. Writes go through one prepared INSERT OR REPLACE statement held by an insertion adapter.
 * Each read acquires a pooled query, runs it, maps every cursor row to a new ReferenceType field
 * by field, and releases the cursor and statement in finally. The two read methods share that
 * mapping and differ only in their SQL and bound argument.
 */
package in.soldatia.dlone.survey.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.soldatia.dlone.survey.model.ReferenceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReferenceDao_Impl implements ReferenceDao {
  // The database every statement here runs against; it also supplies the transaction for
  // insertAll.
  private final RoomDatabase __db;

  // Holds the reusable insert statement; its SQL and bind order must match the table's four
  // columns.
  private final EntityInsertionAdapter<ReferenceType> __insertionAdapterOfReferenceType;

  public ReferenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReferenceType = new EntityInsertionAdapter<ReferenceType>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key replace the old row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `REFERENCE_TYPE` (`relationTypeId`,`relationName`,`referenceType`,`referenceTypeId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReferenceType value) {
        // Each nullable field binds SQL NULL when null, since bindLong on a null Long would throw
        // on unboxing. Positions 1 to 4 follow the column order in the INSERT above.
        if (value.getRelationTypeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getRelationTypeId());
        }
        if (value.getRelationName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRelationName());
        }
        if (value.getReferenceType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReferenceType());
        }
        if (value.getReferenceTypeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getReferenceTypeId());
        }
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<ReferenceType> list) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row fails, setTransactionSuccessful is
    // never reached and endTransaction rolls all rows back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReferenceType.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReferenceType> getAllReference(final String referenceType) {
    final String _sql = "SELECT * FROM REFERENCE_TYPE WHERE referenceType=? ORDER BY relationName ASC";
    // acquire takes a pooled statement sized for one argument; release in finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null referenceType binds NULL, and because NULL = NULL is not true in SQL, the result is
    // then empty.
    if (referenceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, referenceType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading a wrong column.
      final int _cursorIndexOfRelationTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationTypeId");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfReferenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceTypeId");
      final List<ReferenceType> _result = new ArrayList<ReferenceType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReferenceType _item;
        _item = new ReferenceType();
        final Long _tmpRelationTypeId;
        // isNull is checked first because getLong on a NULL column can return 0, which would turn
        // a missing id into 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfRelationTypeId)) {
          _tmpRelationTypeId = null;
        } else {
          _tmpRelationTypeId = _cursor.getLong(_cursorIndexOfRelationTypeId);
        }
        _item.setRelationTypeId(_tmpRelationTypeId);
        final String _tmpRelationName;
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _tmpRelationName = null;
        } else {
          _tmpRelationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        _item.setRelationName(_tmpRelationName);
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        _item.setReferenceType(_tmpReferenceType);
        final Long _tmpReferenceTypeId;
        if (_cursor.isNull(_cursorIndexOfReferenceTypeId)) {
          _tmpReferenceTypeId = null;
        } else {
          _tmpReferenceTypeId = _cursor.getLong(_cursorIndexOfReferenceTypeId);
        }
        _item.setReferenceTypeId(_tmpReferenceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally so the cursor and pooled statement are freed even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReferenceType> getRerfernces() {
    // Reads every row with no ORDER BY, so the order is whatever SQLite returns.
    final String _sql = "SELECT * FROM REFERENCE_TYPE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRelationTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationTypeId");
      final int _cursorIndexOfRelationName = CursorUtil.getColumnIndexOrThrow(_cursor, "relationName");
      final int _cursorIndexOfReferenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceType");
      final int _cursorIndexOfReferenceTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceTypeId");
      final List<ReferenceType> _result = new ArrayList<ReferenceType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReferenceType _item;
        _item = new ReferenceType();
        final Long _tmpRelationTypeId;
        if (_cursor.isNull(_cursorIndexOfRelationTypeId)) {
          _tmpRelationTypeId = null;
        } else {
          _tmpRelationTypeId = _cursor.getLong(_cursorIndexOfRelationTypeId);
        }
        _item.setRelationTypeId(_tmpRelationTypeId);
        final String _tmpRelationName;
        if (_cursor.isNull(_cursorIndexOfRelationName)) {
          _tmpRelationName = null;
        } else {
          _tmpRelationName = _cursor.getString(_cursorIndexOfRelationName);
        }
        _item.setRelationName(_tmpRelationName);
        final String _tmpReferenceType;
        if (_cursor.isNull(_cursorIndexOfReferenceType)) {
          _tmpReferenceType = null;
        } else {
          _tmpReferenceType = _cursor.getString(_cursorIndexOfReferenceType);
        }
        _item.setReferenceType(_tmpReferenceType);
        final Long _tmpReferenceTypeId;
        if (_cursor.isNull(_cursorIndexOfReferenceTypeId)) {
          _tmpReferenceTypeId = null;
        } else {
          _tmpReferenceTypeId = _cursor.getLong(_cursorIndexOfReferenceTypeId);
        }
        _item.setReferenceTypeId(_tmpReferenceTypeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters, since every column here is a plain Long or
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
