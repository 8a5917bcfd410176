/*
 * Implements PurposeDao on a RoomDatabase, mapping each PurposeModel to the id and name columns of
 * VISIT_PURPOSE. The constructor builds an insertion adapter that uses INSERT OR REPLACE and a
 * deletion adapter that deletes by id; each one binds a model's fields to its statement's
 * parameters. insertAll and deleteAllPurpose run these adapters over a whole list inside one
 * transaction. getAllPurposeList runs a plain SELECT and copies each cursor row into a new
 * PurposeModel.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurposeDao_Impl implements PurposeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PurposeModel> __insertionAdapterOfPurposeModel;

  private final EntityDeletionOrUpdateAdapter<PurposeModel> __deletionAdapterOfPurposeModel;

  public PurposeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurposeModel = new EntityInsertionAdapter<PurposeModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VISIT_PURPOSE` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurposeModel value) {
        // Null fields are bound as SQL NULL; parameter indices 1 and 2 follow the column order in
        // the INSERT above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfPurposeModel = new EntityDeletionOrUpdateAdapter<PurposeModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VISIT_PURPOSE` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurposeModel value) {
        // Only the id is bound. A null id deletes nothing, because `id` = NULL is never true in
        // SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<PurposeModel> purposeList) {
    __db.assertNotSuspendingTransaction();
    // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // whole batch, so either every row is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurposeModel.insert(purposeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPurpose(final ArrayList<PurposeModel> purposeList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per model inside the transaction; a model whose id is not in the
      // table is skipped without error.
      __deletionAdapterOfPurposeModel.handleMultiple(purposeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PurposeModel[] getAllPurposeList() {
    final String _sql = "SELECT * FROM VISIT_PURPOSE";
    // The query takes no arguments; the statement is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The array is sized from the row count before reading, so an empty table gives a
      // zero-length array and never null.
      final PurposeModel[] _result = new PurposeModel[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final PurposeModel _item;
        _item = new PurposeModel();
        final Long _tmpId;
        // A NULL id is kept as a null Long rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
