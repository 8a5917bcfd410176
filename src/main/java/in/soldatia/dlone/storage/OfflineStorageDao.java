/*
 * Room queries over the OFFLINE_STORAGE table of local files and their upload state; TABLE_NAME
 * supplies the table name to the queries that use the constant.
 */
package in.soldatia.dlone.storage;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OfflineStorageDao {

    String TABLE_NAME = "OFFLINE_STORAGE";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OfflineStorage offlineStorage);

    /**
     * Room inserts with REPLACE here: a row with the same primary key is deleted and inserted
     * again. updateOfflineStorage only changes an existing row and returns how many rows changed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(OfflineStorage offlineStorage);

    @Query("select * from " + TABLE_NAME)
    public OfflineStorage[] getOfflineData();

    @Query("select * from " + TABLE_NAME + " where synedStatus==:isSynced")
    public OfflineStorage[] getOfflineDataBySyncState(boolean isSynced);

    /**
     * Returns all rows, newest id first, with no filter on sync state.
     */
    @Query("select * from " + TABLE_NAME + " order by id DESC")
    public LiveData<List<OfflineStorage>> getOfflineDataBySyncStateList();

    @Query("select * from " + TABLE_NAME + " where offlineUrl==:offlinePath")
    public OfflineStorage getOfflineFile(String offlinePath);

    @Query("select * from " + TABLE_NAME + " where fileName==:fileId")
    public OfflineStorage getOfflineStorageByName(String fileId);

    @Query("select * from " + TABLE_NAME + " where offlineId==:fileId")
    public OfflineStorage getOfflineStorageByOfflineId(long fileId);

    @Update
    int updateOfflineStorage(OfflineStorage offlineStorage);

    /**
     * Returns the number of rows changed, which is 0 when no offlinePath matches.
     */
    @Query("UPDATE OFFLINE_STORAGE SET synedStatus = :isSynced, progress = :progress WHERE offlinePath = :offlinePath ")
    public int updateOffline(boolean isSynced, String offlinePath, int progress);
}
