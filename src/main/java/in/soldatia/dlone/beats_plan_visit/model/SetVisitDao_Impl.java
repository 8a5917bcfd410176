/*
 * Stores and reads beat-visit records in the SQLite table SET_BEAT_VISIT through Room. Two
 * prepared-statement adapters are built once in the constructor and shared by every call: one
 * inserts a whole SetVisitModel across thirteen columns, the other deletes a row matched on
 * localId. insert and deleteVisit wrap their adapter in a database transaction, so a failure rolls
 * the write back. getSetVisitList runs a plain SELECT and copies each row into a fresh
 * SetVisitModel, keeping NULL columns as null fields.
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

import java.util.Collections;
import java.util.List;

public final class SetVisitDao_Impl implements SetVisitDao {
  /**
   * Database handle that owns the connection and transactions; both adapters are bound to it and
   * every method goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Reused insert statement; the column order in its SQL must match the placeholder indexes used
   * in its bind method.
   */
  private final EntityInsertionAdapter<SetVisitModel> __insertionAdapterOfSetVisitModel;

  /**
   * Reused delete statement keyed only on localId, so the other fields of a passed model have no
   * effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<SetVisitModel> __deletionAdapterOfSetVisitModel;

  public SetVisitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetVisitModel = new EntityInsertionAdapter<SetVisitModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as an existing localId, throw and abort this
        // statement instead of replacing the stored row.
        return "INSERT OR ABORT INTO `SET_BEAT_VISIT` (`localId`,`setId`,`purposeId`,`purposeName`,`submitDate`,`ipAddress`,`imageUrl`,`wfId`,`remarks`,`lat`,`lng`,`altitude`,`accuracy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds placeholders 1 to 13 in the order of the column list above; each null field becomes
      // SQL NULL, ids go through bindLong, text through bindString and the four position values
      // through bindDouble.
      @Override
      public void bind(SupportSQLiteStatement stmt, SetVisitModel value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getSetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSetId());
        }
        if (value.getPurposeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPurposeId());
        }
        if (value.getPurposeName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurposeName());
        }
        if (value.getSubmitDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubmitDate());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIpAddress());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageUrl());
        }
        if (value.getWfId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getWfId());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRemarks());
        }
        if (value.getLat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getLng());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getAltitude());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getAccuracy());
        }
      }
    };
    this.__deletionAdapterOfSetVisitModel = new EntityDeletionOrUpdateAdapter<SetVisitModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SET_BEAT_VISIT` WHERE `localId` = ?";
      }

      // A null localId binds NULL, and because `localId = NULL` is never true in SQL, such a model
      // deletes no row.
      @Override
      public void bind(SupportSQLiteStatement stmt, SetVisitModel value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
      }
    };
  }

  @Override
  public void insert(final SetVisitModel setVisitModel) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      __insertionAdapterOfSetVisitModel.insert(setVisitModel);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path; without the success mark set above it ends the transaction as a
      // rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVisit(final SetVisitModel[] list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per array element inside one transaction, so a failure partway undoes
      // the earlier deletions too; an empty array commits with nothing deleted.
      __deletionAdapterOfSetVisitModel.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SetVisitModel[] getSetVisitList() {
    final String _sql = "SELECT * FROM SET_BEAT_VISIT";
    // Borrows a pooled query object with zero bind arguments; it has to be released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false uses the cursor as it comes instead of copying it into memory first; null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // instead of the loop reading wrong data.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "setId");
      final int _cursorIndexOfPurposeId = CursorUtil.getColumnIndexOrThrow(_cursor, "purposeId");
      final int _cursorIndexOfPurposeName = CursorUtil.getColumnIndexOrThrow(_cursor, "purposeName");
      final int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDate");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfWfId = CursorUtil.getColumnIndexOrThrow(_cursor, "wfId");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      // The array is sized from the row count up front and filled in cursor order; an empty table
      // yields an empty array, not null.
      final SetVisitModel[] _result = new SetVisitModel[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final SetVisitModel _item;
        _item = new SetVisitModel();
        final Long _tmpLocalId;
        // Each column is tested with isNull first because getLong and getDouble would read a NULL
        // as 0, losing the difference between zero and missing.
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        }
        _item.setLocalId(_tmpLocalId);
        final Long _tmpSetId;
        if (_cursor.isNull(_cursorIndexOfSetId)) {
          _tmpSetId = null;
        } else {
          _tmpSetId = _cursor.getLong(_cursorIndexOfSetId);
        }
        _item.setSetId(_tmpSetId);
        final Long _tmpPurposeId;
        if (_cursor.isNull(_cursorIndexOfPurposeId)) {
          _tmpPurposeId = null;
        } else {
          _tmpPurposeId = _cursor.getLong(_cursorIndexOfPurposeId);
        }
        _item.setPurposeId(_tmpPurposeId);
        final String _tmpPurposeName;
        if (_cursor.isNull(_cursorIndexOfPurposeName)) {
          _tmpPurposeName = null;
        } else {
          _tmpPurposeName = _cursor.getString(_cursorIndexOfPurposeName);
        }
        _item.setPurposeName(_tmpPurposeName);
        final String _tmpSubmitDate;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmpSubmitDate = null;
        } else {
          _tmpSubmitDate = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        _item.setSubmitDate(_tmpSubmitDate);
        final String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        _item.setIpAddress(_tmpIpAddress);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final Long _tmpWfId;
        if (_cursor.isNull(_cursorIndexOfWfId)) {
          _tmpWfId = null;
        } else {
          _tmpWfId = _cursor.getLong(_cursorIndexOfWfId);
        }
        _item.setWfId(_tmpWfId);
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.setRemarks(_tmpRemarks);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        final Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _item.setAltitude(_tmpAltitude);
        // accuracy is read back as a Float, narrowing the double value that bind writes.
        final Float _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        }
        _item.setAccuracy(_tmpAccuracy);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement returns the query object to Room's
      // pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are required, since every column maps straight to a Long, String, Double or
   * Float.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
