/*
 * Room data access for the EventType table, offering a batch insert and a full read. The insertion
 * adapter binds eventTypeId and eventName to an INSERT OR REPLACE statement. Inserting a type
 * whose id already exists therefore overwrites the stored row instead of failing.
 */
package in.soldatia.dlone.event_handling.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.soldatia.dlone.event_handling.model.EventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventDao_Impl implements EventDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<EventType> eventTypeInsertionAdapter;

  public EventDao_Impl(RoomDatabase db) {
    this.db = db;
    this.eventTypeInsertionAdapter = new EntityInsertionAdapter<EventType>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EventType` (`eventTypeId`,`eventName`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventType value) {
        // Null fields are bound as SQL NULL; otherwise the id is bound as a long at position 1 and
        // the name as text at position 2.
        if (value.getEventTypeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEventTypeId());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventName());
        }
      }
    };
  }

  @Override
  public void insertAllEventTypes(final ArrayList<EventType> communityTypes) {
    db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any insert throws, endTransaction runs
    // without setTransactionSuccessful and none of the rows are kept.
    db.beginTransaction();
    try {
      eventTypeInsertionAdapter.insert(communityTypes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<EventType> getAllEventTypes() {
    final String _sql = "SELECT * FROM EventType";
    // The query has no placeholders, so zero bind arguments are acquired; the statement is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are found by name once; a missing column throws rather than reading the
      // wrong data.
      final int _cursorIndexOfEventTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTypeId");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      // An empty table gives an empty list, not null, and a null in either column stays null in
      // the built EventType.
      final List<EventType> _result = new ArrayList<EventType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventType _item;
        final Long _tmpEventTypeId;
        if (_cursor.isNull(_cursorIndexOfEventTypeId)) {
          _tmpEventTypeId = null;
        } else {
          _tmpEventTypeId = _cursor.getLong(_cursorIndexOfEventTypeId);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        _item = new EventType(_tmpEventTypeId,_tmpEventName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because both columns hold plain long and text values.
    return Collections.emptyList();
  }
}
