/*
 * Implements FarmDao against a RoomDatabase. An insertion adapter writes the id and startDate
 * columns of each FarmUnit, and the read maps every FARM_UNIT row back into a new FarmUnit. Both
 * methods assert that no suspending transaction is open before they touch the database.
 */
package in.soldatia.dlone.farm_module.models;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FarmDao_Impl implements FarmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FarmUnit> __insertionAdapterOfFarmUnit;

  public FarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFarmUnit = new EntityInsertionAdapter<FarmUnit>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FARM_UNIT` (`id`,`startDate`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FarmUnit value) {
        // Null id and startDate values are bound as SQL NULL, and positions 1 and 2 match the
        // column order in the query above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDate());
        }
      }
    };
  }

  @Override
  public void insertFarm(final ArrayList<FarmUnit> farmList) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFarmUnit.insert(farmList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FarmUnit[] getAllFarms() {
    final String _sql = "SELECT * FROM FARM_UNIT";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      // The array is sized from the cursor's row count and filled in cursor order, so an empty
      // table gives an empty array rather than null.
      final FarmUnit[] _result = new FarmUnit[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final FarmUnit _item;
        _item = new FarmUnit();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(_tmpStartDate);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool even when the lookup
      // of a missing column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because both columns map to plain Long and String values.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
