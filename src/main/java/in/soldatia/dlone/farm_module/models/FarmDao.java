/*
 * Declares Room access to the FARM_UNIT table: a bulk insert that replaces rows whose key already
 * exists, and a read of every row as an array.
 */
package in.soldatia.dlone.farm_module.models;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

@Dao
public interface FarmDao {
    String FARM_TABLE = "FARM_UNIT";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFarm(ArrayList<FarmUnit> farmList);

    @Query("SELECT * FROM " + FARM_TABLE)
    FarmUnit[] getAllFarms();
}
