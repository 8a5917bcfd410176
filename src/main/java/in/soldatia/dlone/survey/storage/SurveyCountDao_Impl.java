/*
 * Stores and reads per-sub-survey count rows in three tables (INDIVIDUAL_SURVEY_COUNT,
 * CONSUMER_SURVEY_COUNT and COMMUNITY_SURVEY_COUNT) through the RoomDatabase passed to the
 * constructor. For each table the constructor builds three statement adapters. An INSERT OR
 * REPLACE adapter serves the bulk insertAll methods, an INSERT OR ABORT adapter serves the
 * single-row insert methods, and an UPDATE OR ABORT adapter keyed on id serves the update methods.
 * Each write runs its adapter call in its own transaction, which commits only if that call returns
 * normally. The three get methods bind their arguments into a pooled query, map at most the first
 * matching row into a model object, and return null when nothing matches.
 */
package in.soldatia.dlone.survey.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import in.soldatia.dlone.survey.model.CommunitySurveyCount;
import in.soldatia.dlone.survey.model.ConsumerSurveyCount;
import in.soldatia.dlone.survey.model.IndividualSurveyCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SurveyCountDao on Room; every method runs synchronously on the calling thread and
 * refuses to run inside a suspending transaction.
 */
@SuppressWarnings("unchecked")
public final class SurveyCountDao_Impl implements SurveyCountDao {
  /**
   * Shared by every adapter and method: all transactions below begin and end on it, and the get
   * methods open their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAllIndividualCount; with REPLACE, a row that conflicts with an existing one
   * overwrites it instead of failing the batch.
   */
  private final EntityInsertionAdapter<IndividualSurveyCount> __insertionAdapterOfIndividualSurveyCount;

  private final EntityInsertionAdapter<ConsumerSurveyCount> __insertionAdapterOfConsumerSurveyCount;

  private final EntityInsertionAdapter<CommunitySurveyCount> __insertionAdapterOfCommunitySurveyCount;

  /**
   * The _1 adapters match the three above except for the conflict clause, ABORT instead of
   * REPLACE, and they serve only the single-row insert methods.
   */
  private final EntityInsertionAdapter<IndividualSurveyCount> __insertionAdapterOfIndividualSurveyCount_1;

  private final EntityInsertionAdapter<ConsumerSurveyCount> __insertionAdapterOfConsumerSurveyCount_1;

  private final EntityInsertionAdapter<CommunitySurveyCount> __insertionAdapterOfCommunitySurveyCount_1;

  /**
   * Update adapters rewrite every column of the row whose id equals the entity's id; the id is
   * therefore bound twice, once for SET and once for WHERE.
   */
  private final EntityDeletionOrUpdateAdapter<IndividualSurveyCount> __updateAdapterOfIndividualSurveyCount;

  private final EntityDeletionOrUpdateAdapter<ConsumerSurveyCount> __updateAdapterOfConsumerSurveyCount;

  private final EntityDeletionOrUpdateAdapter<CommunitySurveyCount> __updateAdapterOfCommunitySurveyCount;

  public SurveyCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndividualSurveyCount = new EntityInsertionAdapter<IndividualSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind below: id is 1, surveyId 2,
        // subSurveyId 3, surveyType 4 and count 5.
        return "INSERT OR REPLACE INTO `INDIVIDUAL_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividualSurveyCount value) {
        // Each nullable field is checked first and bound as SQL NULL, because a null Long cannot
        // be passed to bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        // count has no null branch and is bound directly as a number; the get methods likewise
        // read it back as an int.
        stmt.bindLong(5, value.getCount());
      }
    };
    this.__insertionAdapterOfConsumerSurveyCount = new EntityInsertionAdapter<ConsumerSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // The consumer table carries a sixth column, beneficiaryId, which getConsumerCount filters
        // on together with subSurveyId.
        return "INSERT OR REPLACE INTO `CONSUMER_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`,`beneficiaryId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumerSurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
        // beneficiaryId may be stored as NULL, but such a row is never found by getConsumerCount,
        // because beneficiaryId=? with a bound number never matches NULL.
        if (value.getBeneficiaryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBeneficiaryId());
        }
      }
    };
    this.__insertionAdapterOfCommunitySurveyCount = new EntityInsertionAdapter<CommunitySurveyCount>(__db) {
      @Override
      public String createQuery() {
        // Same five columns and bind order as the individual table, so the community bind body
        // mirrors the individual one index for index.
        return "INSERT OR REPLACE INTO `COMMUNITY_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunitySurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
      }
    };
    this.__insertionAdapterOfIndividualSurveyCount_1 = new EntityInsertionAdapter<IndividualSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // With ABORT, a constraint conflict makes the statement throw instead of replacing the
        // row, so insertIndividualCount fails where insertAllIndividualCount would overwrite.
        return "INSERT OR ABORT INTO `INDIVIDUAL_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividualSurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
      }
    };
    this.__insertionAdapterOfConsumerSurveyCount_1 = new EntityInsertionAdapter<ConsumerSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // Consumer counterpart of the ABORT insert, with beneficiaryId bound at index 6 as in the
        // REPLACE version.
        return "INSERT OR ABORT INTO `CONSUMER_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`,`beneficiaryId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumerSurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
        if (value.getBeneficiaryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBeneficiaryId());
        }
      }
    };
    this.__insertionAdapterOfCommunitySurveyCount_1 = new EntityInsertionAdapter<CommunitySurveyCount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `COMMUNITY_SURVEY_COUNT` (`id`,`surveyId`,`subSurveyId`,`surveyType`,`count`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunitySurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
      }
    };
    this.__updateAdapterOfIndividualSurveyCount = new EntityDeletionOrUpdateAdapter<IndividualSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? gets the same value as WHERE id = ?, so the key never changes; with a null id
        // the WHERE clause compares against NULL, matches no row, and nothing is updated.
        return "UPDATE OR ABORT `INDIVIDUAL_SURVEY_COUNT` SET `id` = ?,`surveyId` = ?,`subSurveyId` = ?,`surveyType` = ?,`count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndividualSurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
        // Index 6 is the WHERE parameter, so the id is read and bound a second time.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__updateAdapterOfConsumerSurveyCount = new EntityDeletionOrUpdateAdapter<ConsumerSurveyCount>(__db) {
      @Override
      public String createQuery() {
        // Seven parameters: the six columns in table order, then the id again at index 7 for the
        // WHERE clause.
        return "UPDATE OR ABORT `CONSUMER_SURVEY_COUNT` SET `id` = ?,`surveyId` = ?,`subSurveyId` = ?,`surveyType` = ?,`count` = ?,`beneficiaryId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsumerSurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
        if (value.getBeneficiaryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBeneficiaryId());
        }
        // Index 7 is the WHERE key; binding beneficiaryId or any other field here would update the
        // wrong row or none.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__updateAdapterOfCommunitySurveyCount = new EntityDeletionOrUpdateAdapter<CommunitySurveyCount>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `COMMUNITY_SURVEY_COUNT` SET `id` = ?,`surveyId` = ?,`subSurveyId` = ?,`surveyType` = ?,`count` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommunitySurveyCount value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSurveyId());
        }
        if (value.getSubSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSubSurveyId());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyType());
        }
        stmt.bindLong(5, value.getCount());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  /**
   * The whole list is written inside one transaction; if any row throws, setTransactionSuccessful
   * is skipped and endTransaction in the finally block rolls back rows already written from this
   * list. An empty list commits a transaction that changes nothing.
   */
  @Override
  public void insertAllIndividualCount(final ArrayList<IndividualSurveyCount> list) {
    // Rejects a call made from inside a suspending transaction before any transaction work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndividualSurveyCount.insert(list);
      // Must come after the insert and before endTransaction; without it endTransaction rolls back
      // everything written above.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllConsumerCount(final ArrayList<ConsumerSurveyCount> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsumerSurveyCount.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllCommunityCount(final ArrayList<CommunitySurveyCount> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunitySurveyCount.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the ABORT adapter: a conflicting row throws out of this method, and the finally block
   * ends the transaction without committing.
   */
  @Override
  public void insertIndividualCount(final IndividualSurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndividualSurveyCount_1.insert(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConsumerCount(final ConsumerSurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsumerSurveyCount_1.insert(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCommunityCount(final CommunitySurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommunitySurveyCount_1.insert(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle runs the UPDATE for this one entity; the changed-row count it returns is dropped, so an
   * id that matched nothing looks to the caller like a success.
   */
  @Override
  public void updateIndividualCount(final IndividualSurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIndividualSurveyCount.handle(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateConsumerCount(final ConsumerSurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConsumerSurveyCount.handle(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCommunityCount(final CommunitySurveyCount count) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCommunitySurveyCount.handle(count);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose subSurveyId equals subSurveyNo, or null if there is none; with
   * several matches and no ORDER BY, which row comes first is left to SQLite.
   */
  @Override
  public IndividualSurveyCount getIndividualCount(final long subSurveyNo) {
    final String _sql = "SELECT * FROM INDIVIDUAL_SURVEY_COUNT WHERE subSurveyId=?";
    // acquire takes a statement from a shared pool sized for one argument; the finally block
    // releases it, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subSurveyNo);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read directly rather than copied first; null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the mapping does not depend on the column
      // order of SELECT *; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyId");
      final int _cursorIndexOfSubSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "subSurveyId");
      final int _cursorIndexOfSurveyType = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyType");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final IndividualSurveyCount _result;
      // Only the first row is read; when moveToFirst returns false on an empty result, the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        // isNull is checked before getLong because getLong cannot return null, so a NULL id would
        // otherwise come back as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSurveyId;
        if (_cursor.isNull(_cursorIndexOfSurveyId)) {
          _tmpSurveyId = null;
        } else {
          _tmpSurveyId = _cursor.getLong(_cursorIndexOfSurveyId);
        }
        final Long _tmpSubSurveyId;
        if (_cursor.isNull(_cursorIndexOfSubSurveyId)) {
          _tmpSubSurveyId = null;
        } else {
          _tmpSubSurveyId = _cursor.getLong(_cursorIndexOfSubSurveyId);
        }
        final String _tmpSurveyType;
        if (_cursor.isNull(_cursorIndexOfSurveyType)) {
          _tmpSurveyType = null;
        } else {
          _tmpSurveyType = _cursor.getString(_cursorIndexOfSurveyType);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result = new IndividualSurveyCount(_tmpId,_tmpSurveyId,_tmpSubSurveyId,_tmpSurveyType,_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on both the normal path
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a consumer row by both keys; for example, (12, 7) binds 12 at index 1 and 7 at index
   * 2, in placeholder order. Returns the first match or null.
   */
  @Override
  public ConsumerSurveyCount getConsumerCount(final long subSurveyNo, final long beneficiaryId) {
    final String _sql = "SELECT * FROM CONSUMER_SURVEY_COUNT WHERE subSurveyId=? AND beneficiaryId=?";
    // The pool slot is sized for two arguments to match the two placeholders; a smaller size would
    // not hold index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subSurveyNo);
    _argIndex = 2;
    _statement.bindLong(_argIndex, beneficiaryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyId");
      final int _cursorIndexOfSubSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "subSurveyId");
      final int _cursorIndexOfSurveyType = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyType");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfBeneficiaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "beneficiaryId");
      final ConsumerSurveyCount _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSurveyId;
        if (_cursor.isNull(_cursorIndexOfSurveyId)) {
          _tmpSurveyId = null;
        } else {
          _tmpSurveyId = _cursor.getLong(_cursorIndexOfSurveyId);
        }
        final Long _tmpSubSurveyId;
        if (_cursor.isNull(_cursorIndexOfSubSurveyId)) {
          _tmpSubSurveyId = null;
        } else {
          _tmpSubSurveyId = _cursor.getLong(_cursorIndexOfSubSurveyId);
        }
        final String _tmpSurveyType;
        if (_cursor.isNull(_cursorIndexOfSurveyType)) {
          _tmpSurveyType = null;
        } else {
          _tmpSurveyType = _cursor.getString(_cursorIndexOfSurveyType);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final Long _tmpBeneficiaryId;
        // Same null-preserving read as the ids, so a NULL beneficiaryId comes back as null rather
        // than a number.
        if (_cursor.isNull(_cursorIndexOfBeneficiaryId)) {
          _tmpBeneficiaryId = null;
        } else {
          _tmpBeneficiaryId = _cursor.getLong(_cursorIndexOfBeneficiaryId);
        }
        _result = new ConsumerSurveyCount(_tmpId,_tmpSurveyId,_tmpSubSurveyId,_tmpSurveyType,_tmpCount,_tmpBeneficiaryId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getIndividualCount against the community table: the first row for subSurveyNo,
   * or null.
   */
  @Override
  public CommunitySurveyCount getCommunityCount(final long subSurveyNo) {
    final String _sql = "SELECT * FROM COMMUNITY_SURVEY_COUNT WHERE subSurveyId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, subSurveyNo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyId");
      final int _cursorIndexOfSubSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "subSurveyId");
      final int _cursorIndexOfSurveyType = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyType");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final CommunitySurveyCount _result;
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSurveyId;
        if (_cursor.isNull(_cursorIndexOfSurveyId)) {
          _tmpSurveyId = null;
        } else {
          _tmpSurveyId = _cursor.getLong(_cursorIndexOfSurveyId);
        }
        final Long _tmpSubSurveyId;
        if (_cursor.isNull(_cursorIndexOfSubSurveyId)) {
          _tmpSubSurveyId = null;
        } else {
          _tmpSubSurveyId = _cursor.getLong(_cursorIndexOfSubSurveyId);
        }
        final String _tmpSurveyType;
        if (_cursor.isNull(_cursorIndexOfSurveyType)) {
          _tmpSurveyType = null;
        } else {
          _tmpSurveyType = _cursor.getString(_cursorIndexOfSurveyType);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result = new CommunitySurveyCount(_tmpId,_tmpSurveyId,_tmpSubSurveyId,_tmpSurveyType,_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to Long, String or int, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
