/*
 * Stores and reads chat message records in the SQLite table CHAT_TABLE through the Room
 * persistence library, mapping each ChatMessageModel to a 28-column row and back. The constructor
 * prepares three reusable write statements over the shared RoomDatabase: an insert-or-replace for
 * whole models, an update that flags one row as synced, and a delete of every row. Each write runs
 * inside a database transaction that is marked successful only after the statement returns, so a
 * thrown error rolls the change back. Each of the four reads binds its arguments into a pooled
 * query, walks the cursor and copies every column into a new model, then closes the cursor and
 * returns the query in a finally block. A row is listed by getAllUnSyncedChatList while its
 * isSynced column is 0 and drops out of that list once updateSyncStatus sets it to 1.
 */
package in.soldatia.dlone.interaction.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.soldatia.dlone.interaction.models.ChatMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements InteractionDao against one RoomDatabase. Every method goes through the same __db, so
 * all calls share its connection handling and transaction state. The only fields are final. The
 * prepared statements they hold are lent out by the library for the length of one call and then
 * taken back, so methods can be called repeatedly without compiling their SQL again each time.
 */
public final class InteractionDao_Impl implements InteractionDao {
  /**
   * The database that the statements compile against and the transactions run on. It is passed in
   * by the caller and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and binds the 28-column insert. One adapter serves both single and batch inserts, so
   * any change to the column mapping applies to both addChatMessage and addAllChatMessages at
   * once.
   */
  private final EntityInsertionAdapter<ChatMessageModel> __insertionAdapterOfChatMessageModel;

  /**
   * Reusable statement for the UPDATE that sets isSynced to 1 for one id. updateSyncStatus
   * acquires it and releases it around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

  /**
   * Reusable statement that empties CHAT_TABLE. It has no arguments, so nothing is bound between
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the three statement holders. No SQL is compiled here: each holder calls its
   * createQuery for the text when a statement is first acquired, so a bad query string would
   * surface on first use rather than at construction.
   */
  public InteractionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter. createQuery fixes the column order, and bind fills the 28 placeholders
    // from the model in that same order. Room reuses the compiled form across calls.
    this.__insertionAdapterOfChatMessageModel = new EntityInsertionAdapter<ChatMessageModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a primary key or unique
        // constraint makes SQLite delete the old row and insert this one instead of failing.
        // Saving a model whose key matches a stored row therefore replaces that row. The 28 names
        // here, the 28 question marks and the bind indices 1 to 28 must stay aligned. Adding a
        // column means changing all three, plus the four readers below.
        return "INSERT OR REPLACE INTO `CHAT_TABLE` (`id`,`interactionId`,`setIds`,`senderId`,`senderType`,`name`,`receiverId`,`receiverName`,`receiverType`,`interactionType`,`chatType`,`message`,`followUpDate`,`followUpDisplayDate`,`isSeen`,`sendBy`,`creationTime`,`seenTime`,`updatedTime`,`displayDate`,`isDelete`,`isUpdate`,`isSynced`,`ipAddress`,`lat`,`lng`,`altitude`,`accuracy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder index n holds the nth column named in createQuery, counting from 1. Boxed
      // fields get a null check so that a missing value is stored as SQL NULL instead of being
      // unboxed. chatType, isSeen, isDelete, isUpdate and isSynced are bound straight as numbers
      // with no null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageModel value) {
        // Position 1 is id, the first column in the list. Each following block moves one position
        // along, so the field order here mirrors the column list exactly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getInteractionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getInteractionId());
        }
        if (value.getSetIds() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSetIds());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSenderId());
        }
        if (value.getSenderType() == null) {
          stmt.bindNull(5);
        } else {
          // Text fields such as senderType go through bindString. The same null test keeps an
          // absent value as NULL, so the readers below can hand null back to the model.
          stmt.bindString(5, value.getSenderType());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getReceiverId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getReceiverId());
        }
        if (value.getReceiverName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiverName());
        }
        if (value.getReceiverType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReceiverType());
        }
        if (value.getInteractionType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInteractionType());
        }
        // chatType has no null branch, so every row written by this adapter carries a number in
        // column 11.
        stmt.bindLong(11, value.getChatType());
        if (value.getMessage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMessage());
        }
        if (value.getFollowUpDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFollowUpDate());
        }
        if (value.getFollowUpDisplayDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFollowUpDisplayDate());
        }
        // isSeen, like chatType, is always bound as a number at position 15.
        stmt.bindLong(15, value.getIsSeen());
        if (value.getSendBy() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSendBy());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCreationTime());
        }
        if (value.getSeenTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSeenTime());
        }
        if (value.getUpdatedTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdatedTime());
        }
        if (value.getDisplayDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDisplayDate());
        }
        // The three status flags fill positions 21 to 23 with no null branch. isSynced decides
        // whether getAllUnSyncedChatList, which filters on isSynced=0, returns the row. Inserting
        // a model with isSynced 0 therefore queues it in that list.
        stmt.bindLong(21, value.getIsDelete());
        stmt.bindLong(22, value.getIsUpdate());
        stmt.bindLong(23, value.getIsSynced());
        if (value.getIpAddress() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getIpAddress());
        }
        // The coordinates and their accuracy are the only floating-point values and use
        // bindDouble. Each may be NULL on its own, so a row can hold lat without lng.
        if (value.getLat() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLng());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getAltitude());
        }
        if (value.getAccuracy() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getAccuracy());
        }
      }
    };
    // The single ? is the row id. It is bound afresh on each call to updateSyncStatus, so a
    // statement reused from an earlier call carries no stale id into the update.
    this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the isSynced flag and leaves every other column of the matched row as it was.
        // An id that matches no row changes nothing and raises no error.
        final String _query = "UPDATE CHAT_TABLE SET isSynced=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row goes whatever its sync state. That includes rows
        // still at isSynced=0 that getAllUnSyncedChatList would have returned.
        final String _query = "DELETE FROM CHAT_TABLE";
        return _query;
      }
    };
  }

  /**
   * Inserts one model and returns the rowid SQLite reports for it. The insert runs in its own
   * transaction, which commits only after setTransactionSuccessful. If the insert throws,
   * endTransaction in the finally block rolls it back and the exception reaches the caller.
   */
  @Override
  public Long addChatMessage(final ChatMessageModel chatMessageModel) {
    // Throws if the current thread is inside a suspending transaction, where this blocking call
    // must not run.
    __db.assertNotSuspendingTransaction();
    // Room's beginTransaction also refuses the main thread unless the database was built to allow
    // main-thread queries, so this call is made from a background thread.
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's compiled statement, calls bind with this model,
      // runs executeInsert and releases the statement. It returns the rowid of the inserted row.
      final Long _result = __insertionAdapterOfChatMessageModel.insertAndReturnId(chatMessageModel);
      // Must come after the insert and before endTransaction. Without it, endTransaction discards
      // the insert even though no error occurred.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every model in the list within one transaction, so either all rows are written or, on
   * an exception, none are. The returned array has one rowid per model, in the list's iteration
   * order. For a list of three models the array holds three ids, the first belonging to the first
   * model. An empty list commits an empty transaction and returns an empty array.
   */
  @Override
  public Long[] addAllChatMessages(final ArrayList<ChatMessageModel> chatMessages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ArrayBox form returns boxed Long values. The adapter acquires one compiled statement
      // for the whole list and rebinds it for each model before each executeInsert, then releases
      // it once at the end.
      final Long[] _result = __insertionAdapterOfChatMessageModel.insertAndReturnIdsArrayBox(chatMessages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks one row as synced by setting isSynced to 1 for the row whose id equals the argument. A
   * null id binds NULL, and id=NULL is never true in SQL, so that call updates nothing. After this
   * call the row no longer appears in getAllUnSyncedChatList.
   */
  @Override
  public void updateSyncStatus(final Long id) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when no other call holds it, and a new one
    // otherwise. Either way the statement must be released, which the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatus.acquire();
    // Placeholders count from 1, and this query has a single one.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    // The argument is bound before the transaction opens. Only the execution sits inside it, so
    // nothing is rolled back if binding were to throw, because nothing has run yet.
    __db.beginTransaction();
    try {
      // The count of changed rows returned here is discarded, so a caller cannot tell whether any
      // row matched the id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in the finally block, so the statement returns
      // to its holder even when execution throws.
      __preparedStmtOfUpdateSyncStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded. Success only means the statement ran and the
      // transaction committed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ChatMessageModel> getChatList() {
    final String _sql = "SELECT * FROM CHAT_TABLE";
    // Zero arguments, so the pooled query has no slots to bind. acquire takes a query object from
    // a shared pool, so it must be returned with release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as it comes rather than a copied one, and null passes no
    // cancellation signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so each row is read by
      // index. Each lookup throws if the result lacks that column, so a table missing any of the
      // 28 columns fails here rather than part way through a row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionId");
      final int _cursorIndexOfSetIds = CursorUtil.getColumnIndexOrThrow(_cursor, "setIds");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfReceiverType = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverType");
      final int _cursorIndexOfInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionType");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfFollowUpDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDisplayDate");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSendBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sendBy");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfIsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      // getCount sizes the list up front so it does not have to grow while rows are appended.
      final List<ChatMessageModel> _result = new ArrayList<ChatMessageModel>(_cursor.getCount());
      // The cursor starts before the first row, and moveToNext returns false once past the last.
      // Each row is therefore visited exactly once, and an empty result skips the loop entirely.
      while (_cursor.moveToNext()) {
        final ChatMessageModel _item;
        Long _tmpId;
        // isNull is checked before getLong because getLong has no way to return null. Without the
        // check a NULL id would come back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // The model is built with its no-argument constructor and filled through setters, one per
        // column, in the same order the insert binds them.
        _item = new ChatMessageModel();
        _item.setId(_tmpId);
        Long _tmpInteractionId;
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _tmpInteractionId = null;
        } else {
          _tmpInteractionId = _cursor.getLong(_cursorIndexOfInteractionId);
        }
        _item.setInteractionId(_tmpInteractionId);
        Long _tmpSetIds;
        if (_cursor.isNull(_cursorIndexOfSetIds)) {
          _tmpSetIds = null;
        } else {
          _tmpSetIds = _cursor.getLong(_cursorIndexOfSetIds);
        }
        _item.setSetIds(_tmpSetIds);
        Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        // String columns use the same isNull guard with getString, so a stored NULL reaches the
        // model as null.
        String _tmpSenderType;
        if (_cursor.isNull(_cursorIndexOfSenderType)) {
          _tmpSenderType = null;
        } else {
          _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        }
        _item.setSenderType(_tmpSenderType);
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        _item.setReceiverId(_tmpReceiverId);
        String _tmpReceiverName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpReceiverName = null;
        } else {
          _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        _item.setReceiverName(_tmpReceiverName);
        String _tmpReceiverType;
        if (_cursor.isNull(_cursorIndexOfReceiverType)) {
          _tmpReceiverType = null;
        } else {
          _tmpReceiverType = _cursor.getString(_cursorIndexOfReceiverType);
        }
        _item.setReceiverType(_tmpReceiverType);
        String _tmpInteractionType;
        if (_cursor.isNull(_cursorIndexOfInteractionType)) {
          _tmpInteractionType = null;
        } else {
          _tmpInteractionType = _cursor.getString(_cursorIndexOfInteractionType);
        }
        _item.setInteractionType(_tmpInteractionType);
        final int _tmpChatType;
        // chatType is read without a null check, matching the insert, which always binds a number
        // for it.
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        String _tmpFollowUpDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmpFollowUpDate = null;
        } else {
          _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
        }
        _item.setFollowUpDate(_tmpFollowUpDate);
        String _tmpFollowUpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDisplayDate)) {
          _tmpFollowUpDisplayDate = null;
        } else {
          _tmpFollowUpDisplayDate = _cursor.getString(_cursorIndexOfFollowUpDisplayDate);
        }
        _item.setFollowUpDisplayDate(_tmpFollowUpDisplayDate);
        final int _tmpIsSeen;
        _tmpIsSeen = _cursor.getInt(_cursorIndexOfIsSeen);
        _item.setIsSeen(_tmpIsSeen);
        String _tmpSendBy;
        if (_cursor.isNull(_cursorIndexOfSendBy)) {
          _tmpSendBy = null;
        } else {
          _tmpSendBy = _cursor.getString(_cursorIndexOfSendBy);
        }
        _item.setSendBy(_tmpSendBy);
        String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        String _tmpSeenTime;
        if (_cursor.isNull(_cursorIndexOfSeenTime)) {
          _tmpSeenTime = null;
        } else {
          _tmpSeenTime = _cursor.getString(_cursorIndexOfSeenTime);
        }
        _item.setSeenTime(_tmpSeenTime);
        String _tmpUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmpUpdatedTime = null;
        } else {
          _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
        }
        _item.setUpdatedTime(_tmpUpdatedTime);
        String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        // The three flags come back as plain ints. A row only appears in getAllUnSyncedChatList
        // while the value read into setIsSynced is 0.
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final int _tmpIsUpdate;
        _tmpIsUpdate = _cursor.getInt(_cursorIndexOfIsUpdate);
        _item.setIsUpdate(_tmpIsUpdate);
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        _item.setIsSynced(_tmpIsSynced);
        String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        _item.setIpAddress(_tmpIpAddress);
        // Coordinates come back as boxed Double, so a stored NULL stays null on the model instead
        // of becoming a number.
        Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _item.setAltitude(_tmpAltitude);
        Double _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        }
        _item.setAccuracy(_tmpAccuracy);
        // Each row yields its own model, and no instance is shared between rows or between calls.
        // Editing a returned model does not touch the table until it is saved again through an
        // insert.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees the cursor's resources. Both steps run
      // even when a column lookup or a mapping step throws.
      _cursor.close();
      // Returns the query object to the pool. The object must not be used after this line.
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageModel> getAllChatList(final Long receiverId) {
    final String _sql = "SELECT * FROM CHAT_TABLE WHERE receiverId=?";
    // One placeholder, bound at index 1 just below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (receiverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, receiverId);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below is the same column-by-column copy used by getChatList. Any change to
    // the model's columns must be made in all four readers and in the insert adapter.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionId");
      final int _cursorIndexOfSetIds = CursorUtil.getColumnIndexOrThrow(_cursor, "setIds");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfReceiverType = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverType");
      final int _cursorIndexOfInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionType");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfFollowUpDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDisplayDate");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSendBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sendBy");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfIsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      // The capacity comes from getCount. For a receiver with 12 stored messages, the list starts
      // with room for 12 entries.
      final List<ChatMessageModel> _result = new ArrayList<ChatMessageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessageModel _item;
        Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new ChatMessageModel();
        _item.setId(_tmpId);
        Long _tmpInteractionId;
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _tmpInteractionId = null;
        } else {
          _tmpInteractionId = _cursor.getLong(_cursorIndexOfInteractionId);
        }
        _item.setInteractionId(_tmpInteractionId);
        Long _tmpSetIds;
        if (_cursor.isNull(_cursorIndexOfSetIds)) {
          _tmpSetIds = null;
        } else {
          _tmpSetIds = _cursor.getLong(_cursorIndexOfSetIds);
        }
        _item.setSetIds(_tmpSetIds);
        Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        String _tmpSenderType;
        if (_cursor.isNull(_cursorIndexOfSenderType)) {
          _tmpSenderType = null;
        } else {
          _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        }
        _item.setSenderType(_tmpSenderType);
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        // Every row here matched the bound argument, so the receiverId read back always equals the
        // receiverId passed in.
        _item.setReceiverId(_tmpReceiverId);
        String _tmpReceiverName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpReceiverName = null;
        } else {
          _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        _item.setReceiverName(_tmpReceiverName);
        String _tmpReceiverType;
        if (_cursor.isNull(_cursorIndexOfReceiverType)) {
          _tmpReceiverType = null;
        } else {
          _tmpReceiverType = _cursor.getString(_cursorIndexOfReceiverType);
        }
        _item.setReceiverType(_tmpReceiverType);
        String _tmpInteractionType;
        if (_cursor.isNull(_cursorIndexOfInteractionType)) {
          _tmpInteractionType = null;
        } else {
          _tmpInteractionType = _cursor.getString(_cursorIndexOfInteractionType);
        }
        _item.setInteractionType(_tmpInteractionType);
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        String _tmpFollowUpDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmpFollowUpDate = null;
        } else {
          _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
        }
        _item.setFollowUpDate(_tmpFollowUpDate);
        String _tmpFollowUpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDisplayDate)) {
          _tmpFollowUpDisplayDate = null;
        } else {
          _tmpFollowUpDisplayDate = _cursor.getString(_cursorIndexOfFollowUpDisplayDate);
        }
        _item.setFollowUpDisplayDate(_tmpFollowUpDisplayDate);
        final int _tmpIsSeen;
        _tmpIsSeen = _cursor.getInt(_cursorIndexOfIsSeen);
        _item.setIsSeen(_tmpIsSeen);
        String _tmpSendBy;
        if (_cursor.isNull(_cursorIndexOfSendBy)) {
          _tmpSendBy = null;
        } else {
          _tmpSendBy = _cursor.getString(_cursorIndexOfSendBy);
        }
        _item.setSendBy(_tmpSendBy);
        String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        String _tmpSeenTime;
        if (_cursor.isNull(_cursorIndexOfSeenTime)) {
          _tmpSeenTime = null;
        } else {
          _tmpSeenTime = _cursor.getString(_cursorIndexOfSeenTime);
        }
        _item.setSeenTime(_tmpSeenTime);
        String _tmpUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmpUpdatedTime = null;
        } else {
          _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
        }
        _item.setUpdatedTime(_tmpUpdatedTime);
        String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final int _tmpIsUpdate;
        _tmpIsUpdate = _cursor.getInt(_cursorIndexOfIsUpdate);
        _item.setIsUpdate(_tmpIsUpdate);
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        // isSynced is read as it is stored. This method does not filter on it, so synced and
        // unsynced messages appear together.
        _item.setIsSynced(_tmpIsSynced);
        String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        _item.setIpAddress(_tmpIpAddress);
        Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _item.setAltitude(_tmpAltitude);
        Double _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        }
        _item.setAccuracy(_tmpAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageModel> getAllUnSyncedChatList() {
    final String _sql = "SELECT * FROM CHAT_TABLE WHERE isSynced=0";
    // The filter value is part of the SQL text, so there are no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionId");
      final int _cursorIndexOfSetIds = CursorUtil.getColumnIndexOrThrow(_cursor, "setIds");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfReceiverType = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverType");
      final int _cursorIndexOfInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionType");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfFollowUpDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDisplayDate");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSendBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sendBy");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfIsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdate");
      // The WHERE clause makes the isSynced read back here always 0, yet it is still copied like
      // every other column so the model is complete.
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<ChatMessageModel> _result = new ArrayList<ChatMessageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessageModel _item;
        Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new ChatMessageModel();
        _item.setId(_tmpId);
        Long _tmpInteractionId;
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _tmpInteractionId = null;
        } else {
          _tmpInteractionId = _cursor.getLong(_cursorIndexOfInteractionId);
        }
        _item.setInteractionId(_tmpInteractionId);
        Long _tmpSetIds;
        if (_cursor.isNull(_cursorIndexOfSetIds)) {
          _tmpSetIds = null;
        } else {
          _tmpSetIds = _cursor.getLong(_cursorIndexOfSetIds);
        }
        _item.setSetIds(_tmpSetIds);
        Long _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        String _tmpSenderType;
        if (_cursor.isNull(_cursorIndexOfSenderType)) {
          _tmpSenderType = null;
        } else {
          _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        }
        _item.setSenderType(_tmpSenderType);
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        _item.setReceiverId(_tmpReceiverId);
        String _tmpReceiverName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpReceiverName = null;
        } else {
          _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        _item.setReceiverName(_tmpReceiverName);
        String _tmpReceiverType;
        if (_cursor.isNull(_cursorIndexOfReceiverType)) {
          _tmpReceiverType = null;
        } else {
          _tmpReceiverType = _cursor.getString(_cursorIndexOfReceiverType);
        }
        _item.setReceiverType(_tmpReceiverType);
        String _tmpInteractionType;
        if (_cursor.isNull(_cursorIndexOfInteractionType)) {
          _tmpInteractionType = null;
        } else {
          _tmpInteractionType = _cursor.getString(_cursorIndexOfInteractionType);
        }
        _item.setInteractionType(_tmpInteractionType);
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        String _tmpFollowUpDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmpFollowUpDate = null;
        } else {
          _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
        }
        _item.setFollowUpDate(_tmpFollowUpDate);
        String _tmpFollowUpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDisplayDate)) {
          _tmpFollowUpDisplayDate = null;
        } else {
          _tmpFollowUpDisplayDate = _cursor.getString(_cursorIndexOfFollowUpDisplayDate);
        }
        _item.setFollowUpDisplayDate(_tmpFollowUpDisplayDate);
        final int _tmpIsSeen;
        _tmpIsSeen = _cursor.getInt(_cursorIndexOfIsSeen);
        _item.setIsSeen(_tmpIsSeen);
        String _tmpSendBy;
        if (_cursor.isNull(_cursorIndexOfSendBy)) {
          _tmpSendBy = null;
        } else {
          _tmpSendBy = _cursor.getString(_cursorIndexOfSendBy);
        }
        _item.setSendBy(_tmpSendBy);
        String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        String _tmpSeenTime;
        if (_cursor.isNull(_cursorIndexOfSeenTime)) {
          _tmpSeenTime = null;
        } else {
          _tmpSeenTime = _cursor.getString(_cursorIndexOfSeenTime);
        }
        _item.setSeenTime(_tmpSeenTime);
        String _tmpUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmpUpdatedTime = null;
        } else {
          _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
        }
        _item.setUpdatedTime(_tmpUpdatedTime);
        String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final int _tmpIsUpdate;
        _tmpIsUpdate = _cursor.getInt(_cursorIndexOfIsUpdate);
        _item.setIsUpdate(_tmpIsUpdate);
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        _item.setIsSynced(_tmpIsSynced);
        String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        _item.setIpAddress(_tmpIpAddress);
        Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _item.setAltitude(_tmpAltitude);
        Double _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        }
        _item.setAccuracy(_tmpAccuracy);
        _result.add(_item);
      }
      // Models come back in SQLite's scan order, not creation order. If the list is sent out and
      // each id is then passed to updateSyncStatus, later calls return only rows not yet marked.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageModel> getChatListBySenderAndReceiver(final Long idOne, final Long idTwo) {
    final String _sql = "SELECT * FROM CHAT_TABLE WHERE (senderId=? AND receiverId=?) OR (senderId=? AND receiverId=?)";
    // The 4 must equal the number of ? in the text, because each id is bound twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Index 1 takes idOne as the sender of the first pair.
    int _argIndex = 1;
    if (idOne == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idOne);
    }
    // Index 2 takes idTwo as the receiver of the first pair.
    _argIndex = 2;
    if (idTwo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idTwo);
    }
    // Index 3 starts the reversed pair, with idTwo now as the sender.
    _argIndex = 3;
    if (idTwo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idTwo);
    }
    // Index 4 completes the reversed pair with idOne as the receiver. For 5 and 9 the four bound
    // values are 5, 9, 9, 5.
    _argIndex = 4;
    if (idOne == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idOne);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInteractionId = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionId");
      final int _cursorIndexOfSetIds = CursorUtil.getColumnIndexOrThrow(_cursor, "setIds");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderId");
      final int _cursorIndexOfSenderType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverId");
      final int _cursorIndexOfReceiverName = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverName");
      final int _cursorIndexOfReceiverType = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverType");
      final int _cursorIndexOfInteractionType = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionType");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
      final int _cursorIndexOfFollowUpDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDisplayDate");
      final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeen");
      final int _cursorIndexOfSendBy = CursorUtil.getColumnIndexOrThrow(_cursor, "sendBy");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfSeenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTime");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedTime");
      final int _cursorIndexOfDisplayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDate");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final int _cursorIndexOfIsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpdate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<ChatMessageModel> _result = new ArrayList<ChatMessageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMessageModel _item;
        Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item = new ChatMessageModel();
        _item.setId(_tmpId);
        Long _tmpInteractionId;
        if (_cursor.isNull(_cursorIndexOfInteractionId)) {
          _tmpInteractionId = null;
        } else {
          _tmpInteractionId = _cursor.getLong(_cursorIndexOfInteractionId);
        }
        _item.setInteractionId(_tmpInteractionId);
        Long _tmpSetIds;
        if (_cursor.isNull(_cursorIndexOfSetIds)) {
          _tmpSetIds = null;
        } else {
          _tmpSetIds = _cursor.getLong(_cursorIndexOfSetIds);
        }
        _item.setSetIds(_tmpSetIds);
        Long _tmpSenderId;
        // By the WHERE clause, each row's senderId is one of the two ids passed in, and its
        // receiverId is the other one.
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getLong(_cursorIndexOfSenderId);
        }
        _item.setSenderId(_tmpSenderId);
        String _tmpSenderType;
        if (_cursor.isNull(_cursorIndexOfSenderType)) {
          _tmpSenderType = null;
        } else {
          _tmpSenderType = _cursor.getString(_cursorIndexOfSenderType);
        }
        _item.setSenderType(_tmpSenderType);
        String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        Long _tmpReceiverId;
        if (_cursor.isNull(_cursorIndexOfReceiverId)) {
          _tmpReceiverId = null;
        } else {
          _tmpReceiverId = _cursor.getLong(_cursorIndexOfReceiverId);
        }
        _item.setReceiverId(_tmpReceiverId);
        String _tmpReceiverName;
        if (_cursor.isNull(_cursorIndexOfReceiverName)) {
          _tmpReceiverName = null;
        } else {
          _tmpReceiverName = _cursor.getString(_cursorIndexOfReceiverName);
        }
        _item.setReceiverName(_tmpReceiverName);
        String _tmpReceiverType;
        if (_cursor.isNull(_cursorIndexOfReceiverType)) {
          _tmpReceiverType = null;
        } else {
          _tmpReceiverType = _cursor.getString(_cursorIndexOfReceiverType);
        }
        _item.setReceiverType(_tmpReceiverType);
        String _tmpInteractionType;
        if (_cursor.isNull(_cursorIndexOfInteractionType)) {
          _tmpInteractionType = null;
        } else {
          _tmpInteractionType = _cursor.getString(_cursorIndexOfInteractionType);
        }
        _item.setInteractionType(_tmpInteractionType);
        final int _tmpChatType;
        _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.setChatType(_tmpChatType);
        String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        String _tmpFollowUpDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
          _tmpFollowUpDate = null;
        } else {
          _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
        }
        _item.setFollowUpDate(_tmpFollowUpDate);
        String _tmpFollowUpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfFollowUpDisplayDate)) {
          _tmpFollowUpDisplayDate = null;
        } else {
          _tmpFollowUpDisplayDate = _cursor.getString(_cursorIndexOfFollowUpDisplayDate);
        }
        _item.setFollowUpDisplayDate(_tmpFollowUpDisplayDate);
        final int _tmpIsSeen;
        _tmpIsSeen = _cursor.getInt(_cursorIndexOfIsSeen);
        _item.setIsSeen(_tmpIsSeen);
        String _tmpSendBy;
        if (_cursor.isNull(_cursorIndexOfSendBy)) {
          _tmpSendBy = null;
        } else {
          _tmpSendBy = _cursor.getString(_cursorIndexOfSendBy);
        }
        _item.setSendBy(_tmpSendBy);
        String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        String _tmpSeenTime;
        if (_cursor.isNull(_cursorIndexOfSeenTime)) {
          _tmpSeenTime = null;
        } else {
          _tmpSeenTime = _cursor.getString(_cursorIndexOfSeenTime);
        }
        _item.setSeenTime(_tmpSeenTime);
        String _tmpUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfUpdatedTime)) {
          _tmpUpdatedTime = null;
        } else {
          _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
        }
        _item.setUpdatedTime(_tmpUpdatedTime);
        String _tmpDisplayDate;
        if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
          _tmpDisplayDate = null;
        } else {
          _tmpDisplayDate = _cursor.getString(_cursorIndexOfDisplayDate);
        }
        _item.setDisplayDate(_tmpDisplayDate);
        final int _tmpIsDelete;
        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
        _item.setIsDelete(_tmpIsDelete);
        final int _tmpIsUpdate;
        _tmpIsUpdate = _cursor.getInt(_cursorIndexOfIsUpdate);
        _item.setIsUpdate(_tmpIsUpdate);
        final int _tmpIsSynced;
        _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
        _item.setIsSynced(_tmpIsSynced);
        String _tmpIpAddress;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        }
        _item.setIpAddress(_tmpIpAddress);
        Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        Double _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
        }
        _item.setAltitude(_tmpAltitude);
        Double _tmpAccuracy;
        if (_cursor.isNull(_cursorIndexOfAccuracy)) {
          _tmpAccuracy = null;
        } else {
          _tmpAccuracy = _cursor.getDouble(_cursorIndexOfAccuracy);
        }
        _item.setAccuracy(_tmpAccuracy);
        _result.add(_item);
      }
      // Messages from both directions are mixed in SQLite's order with no sorting. A caller that
      // needs a timeline has to order the list itself, for example by creationTime.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the type converter classes this DAO depends on. The list is empty because every column
   * binds directly as a long, a string or a double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
