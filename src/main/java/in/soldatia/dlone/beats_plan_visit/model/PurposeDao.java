/*
 * Room data access for the VISIT_PURPOSE table: a bulk insert that overwrites rows with the same
 * id, a bulk delete by id, and a read of every row.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

@Dao
public interface PurposeDao {
    String TABLE_NAME = "VISIT_PURPOSE";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<PurposeModel> purposeList);

    @Delete
    void deleteAllPurpose(ArrayList<PurposeModel> purposeList);

    @Query("SELECT * FROM " + TABLE_NAME)
    PurposeModel[] getAllPurposeList();

}
