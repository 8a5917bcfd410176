/*
 * Room data access for the SET_BEAT_VISIT table: insert one row, delete given rows by primary key,
 * and read every row.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface SetVisitDao {
    String TABLE_NAME = "SET_BEAT_VISIT";

    @Insert
    void insert(SetVisitModel setVisit);

    @Delete()
    void deleteVisit(SetVisitModel[] setVisits);

    @Query("SELECT * FROM " + TABLE_NAME)
    SetVisitModel[] getSetVisitList();
}
