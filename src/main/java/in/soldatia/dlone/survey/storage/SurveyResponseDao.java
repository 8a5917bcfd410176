/*
 * Gives the pending-response table its read, insert and delete operations, all through Room.
 */
package in.soldatia.dlone.survey.storage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Room DAO for the survey responses waiting to be sent (table SURVEY_RESPONSE).
 */
@Dao
public interface SurveyResponseDao {

    @Query("SELECT * FROM SURVEY_RESPONSE")
    SurveyResponseEntity[] getAll();

    /**
     * A row whose id already exists is overwritten, and a null id gets a generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SurveyResponseEntity surveyResponseEntity);

    @Query("DELETE FROM SURVEY_RESPONSE")
    void deleteAll();

    /**
     * Rows are matched by primary key, so only each passed entity's id matters.
     */
    @Delete
    void delete(SurveyResponseEntity... surveyResponseEntities);
}
