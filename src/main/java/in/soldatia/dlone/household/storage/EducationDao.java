package in.soldatia.dlone.household.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import in.soldatia.dlone.models.EducationType;

import java.util.ArrayList;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface EducationDao {
    /**
     * name of education type table
     */
    String EDUCATION_TYPE_TABLE = "EDUCATION_TYPE";

    /**
     * @param educationTypeList
     * insert arraylist of education types in local db
     */
    @Insert(onConflict = REPLACE)
    void insertEducationTypes(ArrayList<EducationType> educationTypeList);

    /**
     * @return
     * get list of all education types from local db
     */
    @Query("Select * from "+ EDUCATION_TYPE_TABLE)
    EducationType[] getAllEducationType();

    /**
     * delete list of all education types inserted in db
     */
    @Query("Delete from "+ EDUCATION_TYPE_TABLE)
    void deleteEducationType();
}
