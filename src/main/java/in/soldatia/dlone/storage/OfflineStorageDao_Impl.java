/*
 * Room data access for the OFFLINE_STORAGE table, where each row describes one offline file: its
 * url, local path, size, sync flag, type, download status and id, creation time, name and
 * progress. Writes go through two entity adapters and one shared UPDATE statement, all built once
 * in the constructor against the same RoomDatabase. Every write runs inside its own transaction.
 * Reads compile a pooled RoomSQLiteQuery, run it through DBUtil.query and copy each cursor row
 * into a new OfflineStorage via its setters. One read returns LiveData that Room's invalidation
 * tracker re-runs whenever the table changes while it is observed.
 */
package in.soldatia.dlone.storage;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the OfflineStorageDao interface; the single constructor argument is the only source
 * of connections and transactions for every method here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineStorageDao_Impl implements OfflineStorageDao {
  // Shared database handle; every method begins, commits and ends its transaction, or runs its
  // query, through this one instance.
  private final RoomDatabase __db;

  // Writes a whole entity as one INSERT OR REPLACE row; the adapter compiles the statement from
  // createQuery and reuses it across inserts.
  private final EntityInsertionAdapter<OfflineStorage> __insertionAdapterOfOfflineStorage;

  // Writes a whole entity over the existing row whose id matches the entity's id; used by both
  // updateOfflineStorage and update.
  private final EntityDeletionOrUpdateAdapter<OfflineStorage> __updateAdapterOfOfflineStorage;

  // Pooled statement that changes only syncedStatus and progress for rows matched by offlinePath;
  // used only by updateOffline.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOffline;

  // All three statements are created here but only compile their SQL when first acquired, so
  // constructing the DAO does not touch the database.
  public OfflineStorageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineStorage = new EntityInsertionAdapter<OfflineStorage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row which breaks a primary key or unique constraint is deleted
        // and the new row written in its place. Inserting an entity whose id already exists
        // therefore overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `OFFLINE_STORAGE` (`id`,`offlineUrl`,`offlinePath`,`fileSize`,`syncedStatus`,`fileType`,`downloadStatus`,`creationTime`,`fileName`,`downloadId`,`progress`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 11 follow the column order in createQuery exactly; adding or
      // reordering a column needs both the SQL and these indexes changed together.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineStorage value) {
        // A null id is bound as SQL NULL; nullable reference fields get an explicit null check
        // because bindString and bindLong cannot take null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOfflineUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOfflineUrl());
        }
        if (value.getOfflinePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflinePath());
        }
        // The float from getFileSize is widened to double for binding and read back with getFloat,
        // so a value such as 1.5f comes back unchanged.
        stmt.bindDouble(4, value.getFileSize());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as the integer 1 for true and 0 for
        // false; the read methods turn any non-zero value back into true.
        _tmp = value.isSyncedStatus() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getFileType());
        stmt.bindLong(7, value.getDownloadStatus());
        if (value.getCreationTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreationTime());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        // downloadId and progress are primitives in the entity, so they are bound directly with no
        // null branch.
        stmt.bindLong(10, value.getDownloadId());
        stmt.bindLong(11, value.getProgress());
      }
    };
    this.__updateAdapterOfOfflineStorage = new EntityDeletionOrUpdateAdapter<OfflineStorage>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, so the row is found by the entity's current id
        // and every column, the id included, is rewritten. OR ABORT rolls back just this statement
        // when a constraint is broken.
        return "UPDATE OR ABORT `OFFLINE_STORAGE` SET `id` = ?,`offlineUrl` = ?,`offlinePath` = ?,`fileSize` = ?,`syncedStatus` = ?,`fileType` = ?,`downloadStatus` = ?,`creationTime` = ?,`fileName` = ?,`downloadId` = ?,`progress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineStorage value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOfflineUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOfflineUrl());
        }
        if (value.getOfflinePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOfflinePath());
        }
        stmt.bindDouble(4, value.getFileSize());
        final int _tmp;
        _tmp = value.isSyncedStatus() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getFileType());
        stmt.bindLong(7, value.getDownloadStatus());
        if (value.getCreationTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreationTime());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        stmt.bindLong(10, value.getDownloadId());
        stmt.bindLong(11, value.getProgress());
        // Parameter 12 feeds the WHERE clause. With a null id the clause becomes id = NULL, which
        // is never true in SQL, so no row is updated and the row count is 0.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateOffline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three parameters in order: sync flag as 1 or 0, progress, and the path used to find the
        // rows. Every row sharing that path is changed, not just one.
        final String _query = "UPDATE OFFLINE_STORAGE SET syncedStatus=?, progress=?  WHERE offlinePath=?";
        return _query;
      }
    };
  }

  // Inserts or replaces one row inside its own transaction, so a failed write leaves the table as
  // it was.
  @Override
  public void insert(final OfflineStorage offlineStorage) {
    // Room check, made before any blocking work, that this thread is not inside a coroutine-based
    // transaction; the same call opens each other blocking method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineStorage.insert(offlineStorage);
      // Marking success before the finally block lets endTransaction commit; if insert throws,
      // this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row with the entity's id and returns the number of rows changed: 1 when the id
  // exists, 0 when it does not or is null.
  @Override
  public int updateOfflineStorage(final OfflineStorage offlineStorage) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once and returns the rows it changed, which is added to _total, a
      // counter starting at 0.
      _total +=__updateAdapterOfOfflineStorage.handle(offlineStorage);
      __db.setTransactionSuccessful();
      // The return inside try still lets the finally block close the transaction before the caller
      // gets the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Same UPDATE as updateOfflineStorage, but the row count is dropped, so a caller cannot tell
  // whether any row matched.
  @Override
  public void update(final OfflineStorage offlineStorage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOfflineStorage.handle(offlineStorage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets syncedStatus and progress on every row whose offlinePath equals filePath and returns how
  // many rows changed. For example, two rows with that path and progress 100 give a result of 2,
  // each row now holding progress 100.
  @Override
  public int updateOffline(final boolean syncedStatus, final String filePath, final int progress) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be given back through release, done
    // in the finally block below, or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOffline.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = syncedStatus ? 1 : 0;
    // Parameter order matches the SQL: 1 is syncedStatus, 2 is progress, 3 is offlinePath.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 3;
    // A null filePath is bound as NULL, and offlinePath = NULL matches no row, so the method
    // returns 0 and changes nothing.
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    // Parameters are bound before the transaction opens; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the UPDATE changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, in the same finally block, so it goes back
      // to the pool even when the update throws.
      __preparedStmtOfUpdateOffline.release(_stmt);
    }
  }

  // Returns the first row whose offlineUrl equals the argument, or null when none match.
  @Override
  public OfflineStorage getOfflineFile(final String offlineUrl) {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE WHERE offlineUrl=?";
    // acquire takes a pooled query object sized for one parameter; release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, and offlineUrl = NULL is never true, so a null argument always ends
    // with a null result.
    if (offlineUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, offlineUrl);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is returned as is rather than copied, and no cancellation signal is passed, so
    // the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before reading rows; a missing column throws
      // here rather than giving a wrong value later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
      final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final OfflineStorage _result;
      // moveToFirst is false on an empty result. With several matching rows only the first is
      // read, and with no ORDER BY, which row comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new OfflineStorage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpOfflineUrl;
        if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
          _tmpOfflineUrl = null;
        } else {
          _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
        }
        _result.setOfflineUrl(_tmpOfflineUrl);
        final String _tmpOfflinePath;
        if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
          _tmpOfflinePath = null;
        } else {
          _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
        }
        _result.setOfflinePath(_tmpOfflinePath);
        final float _tmpFileSize;
        // Read as float to match the entity's field type, the counterpart of the double bind on
        // write.
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final boolean _tmpSyncedStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncedStatus);
        // Any stored value other than 0 reads as true; a row holding 2 would also come back as
        // synced.
        _tmpSyncedStatus = _tmp != 0;
        _result.setSyncedStatus(_tmpSyncedStatus);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _result.setCreationTime(_tmpCreationTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        // No matching row gives null, not an empty entity; callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row, largest id first, as an array that is empty rather than null when the table
  // has no rows.
  @Override
  public OfflineStorage[] getOfflineData() {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
      final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // The array is sized from the row count before the loop, so each row fills exactly one slot;
      // three rows give a length of 3 and indexes 0 to 2.
      final OfflineStorage[] _result = new OfflineStorage[_cursor.getCount()];
      int _index = 0;
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final OfflineStorage _item;
        _item = new OfflineStorage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpOfflineUrl;
        if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
          _tmpOfflineUrl = null;
        } else {
          _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
        }
        _item.setOfflineUrl(_tmpOfflineUrl);
        final String _tmpOfflinePath;
        if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
          _tmpOfflinePath = null;
        } else {
          _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
        }
        _item.setOfflinePath(_tmpOfflinePath);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final boolean _tmpSyncedStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncedStatus);
        // Same non-zero-is-true rule as the single-row readers.
        _tmpSyncedStatus = _tmp != 0;
        _item.setSyncedStatus(_tmpSyncedStatus);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _item.setDownloadId(_tmpDownloadId);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        // _index follows the loop count, so after the loop it equals the array length.
        _result[_index] = _item;
        _index ++;
      }
      // An empty table skips the loop and returns a zero-length array.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose downloadId equals the argument, or null when none match.
  @Override
  public OfflineStorage getOfflineStorageByOfflineId(final long downloadId) {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE WHERE downloadId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // downloadId is a primitive long, so it needs no null check and is bound directly.
    _statement.bindLong(_argIndex, downloadId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
      final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final OfflineStorage _result;
      // Only the first matching row is read; any other rows with the same downloadId are ignored.
      if(_cursor.moveToFirst()) {
        _result = new OfflineStorage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpOfflineUrl;
        if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
          _tmpOfflineUrl = null;
        } else {
          _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
        }
        _result.setOfflineUrl(_tmpOfflineUrl);
        final String _tmpOfflinePath;
        if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
          _tmpOfflinePath = null;
        } else {
          _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
        }
        _result.setOfflinePath(_tmpOfflinePath);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final boolean _tmpSyncedStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncedStatus);
        _tmpSyncedStatus = _tmp != 0;
        _result.setSyncedStatus(_tmpSyncedStatus);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _result.setCreationTime(_tmpCreationTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose sync flag equals the argument, in no set order, as an array that can
  // be empty but is never null.
  @Override
  public OfflineStorage[] getOfflineDataBySyncState(final boolean syncState) {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE WHERE syncedStatus=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0. A stored value such as 2 matches neither query, even
    // though the readers would decode it as true.
    _tmp = syncState ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
      final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Sized from the row count, as in getOfflineData.
      final OfflineStorage[] _result = new OfflineStorage[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final OfflineStorage _item;
        _item = new OfflineStorage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpOfflineUrl;
        if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
          _tmpOfflineUrl = null;
        } else {
          _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
        }
        _item.setOfflineUrl(_tmpOfflineUrl);
        final String _tmpOfflinePath;
        if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
          _tmpOfflinePath = null;
        } else {
          _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
        }
        _item.setOfflinePath(_tmpOfflinePath);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final boolean _tmpSyncedStatus;
        // Named with a suffix because _tmp already holds the bound parameter in this method's
        // scope.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncedStatus);
        _tmpSyncedStatus = _tmp_1 != 0;
        _item.setSyncedStatus(_tmpSyncedStatus);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.setFileType(_tmpFileType);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _item.setCreationTime(_tmpCreationTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.setFileName(_tmpFileName);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _item.setDownloadId(_tmpDownloadId);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData holding all rows, largest id first; the list is rebuilt whenever
  // OFFLINE_STORAGE changes while the LiveData is observed.
  @Override
  public LiveData<List<OfflineStorage>> getOfflineDataBySyncStateList() {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what the invalidation tracker watches; a write to OFFLINE_STORAGE
    // marks the LiveData stale and makes it run the Callable again. false means the Callable is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OFFLINE_STORAGE"}, false, new Callable<List<OfflineStorage>>() {
      @Override
      public List<OfflineStorage> call() throws Exception {
        // The query runs again on every invalidation, reusing the same bound statement object,
        // which has no parameters to rebind.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
          final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          // A new list is made on each run, so observers get a fresh list after each change
          // instead of a changed old one.
          final List<OfflineStorage> _result = new ArrayList<OfflineStorage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineStorage _item;
            _item = new OfflineStorage();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpOfflineUrl;
            if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
              _tmpOfflineUrl = null;
            } else {
              _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
            }
            _item.setOfflineUrl(_tmpOfflineUrl);
            final String _tmpOfflinePath;
            if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
              _tmpOfflinePath = null;
            } else {
              _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
            }
            _item.setOfflinePath(_tmpOfflinePath);
            final float _tmpFileSize;
            _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
            _item.setFileSize(_tmpFileSize);
            final boolean _tmpSyncedStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedStatus);
            _tmpSyncedStatus = _tmp != 0;
            _item.setSyncedStatus(_tmpSyncedStatus);
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            _item.setFileType(_tmpFileType);
            final int _tmpDownloadStatus;
            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
            }
            _item.setCreationTime(_tmpCreationTime);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item.setFileName(_tmpFileName);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            _item.setDownloadId(_tmpDownloadId);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run; the statement is kept because later runs need
          // it again.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this Callable is garbage-collected, as no
      // single run marks the end of its use.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the first row whose fileName equals the argument, or null when none match.
  @Override
  public OfflineStorage getOfflineStorageByName(final String fileName) {
    final String _sql = "SELECT * FROM OFFLINE_STORAGE WHERE fileName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileName binds NULL, so no row matches and the result is null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOfflineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineUrl");
      final int _cursorIndexOfOfflinePath = CursorUtil.getColumnIndexOrThrow(_cursor, "offlinePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfSyncedStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedStatus");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final OfflineStorage _result;
      // With several rows sharing a name, only the first one SQLite returns is read.
      if(_cursor.moveToFirst()) {
        _result = new OfflineStorage();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpOfflineUrl;
        if (_cursor.isNull(_cursorIndexOfOfflineUrl)) {
          _tmpOfflineUrl = null;
        } else {
          _tmpOfflineUrl = _cursor.getString(_cursorIndexOfOfflineUrl);
        }
        _result.setOfflineUrl(_tmpOfflineUrl);
        final String _tmpOfflinePath;
        if (_cursor.isNull(_cursorIndexOfOfflinePath)) {
          _tmpOfflinePath = null;
        } else {
          _tmpOfflinePath = _cursor.getString(_cursorIndexOfOfflinePath);
        }
        _result.setOfflinePath(_tmpOfflinePath);
        final float _tmpFileSize;
        _tmpFileSize = _cursor.getFloat(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final boolean _tmpSyncedStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncedStatus);
        _tmpSyncedStatus = _tmp != 0;
        _result.setSyncedStatus(_tmpSyncedStatus);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.setFileType(_tmpFileType);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpCreationTime;
        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
          _tmpCreationTime = null;
        } else {
          _tmpCreationTime = _cursor.getString(_cursorIndexOfCreationTime);
        }
        _result.setCreationTime(_tmpCreationTime);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.setFileName(_tmpFileName);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        _result.setDownloadId(_tmpDownloadId);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps straight to a primitive or String, so Room needs no type
  // converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
