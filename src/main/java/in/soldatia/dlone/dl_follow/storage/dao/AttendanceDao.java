/*
 * Room DAO for the ATTENDANCE_LOG table, used as a queue: punches are added, read back all
 * together, then removed as one batch.
 */
package in.soldatia.dlone.dl_follow.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Punches waiting to be posted.
 */
@Dao
public interface AttendanceDao {
    String TABLE_NAME = "ATTENDANCE_LOG";

    /**
     * REPLACE overwrites a row that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AttendanceModel attendanceModel);

    @Query("SELECT * FROM " + TABLE_NAME)
    AttendanceModel[] getAllAttendance();

    @Delete
    void deleteAllLogs(List<AttendanceModel> attendanceList);
}
