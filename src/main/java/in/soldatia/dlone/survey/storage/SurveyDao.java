/*
 * Declares Room queries on the PROJECT table: read all rows or one row by id, bulk insert, and
 * delete every row.
 */
package in.soldatia.dlone.survey.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import in.soldatia.dlone.survey.model.ProjectModel;

import java.util.ArrayList;

/**
 * Local storage access for {@link ProjectModel} entries.
 */
@Dao
public interface SurveyDao {
    @Query("SELECT * FROM PROJECT")
    ProjectModel[] getAll();

    @Query("SELECT * FROM PROJECT WHERE id=:id")
    ProjectModel getProbjectById(Long id);

    /**
     * REPLACE overwrites a conflicting row instead of failing the whole batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<ProjectModel> projectModels);

    @Query("DELETE FROM PROJECT")
    void deleteAll();
}
