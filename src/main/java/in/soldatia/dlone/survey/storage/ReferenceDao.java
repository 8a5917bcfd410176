/*
 * Room access to the REFERENCE_TYPE table: one bulk insert-or-replace and two reads.
 */
package in.soldatia.dlone.survey.storage;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import in.soldatia.dlone.survey.model.ReferenceType;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ReferenceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<ReferenceType> list);

    /**
     * Matches referenceType exactly and sorts by relationName; a null argument matches no row.
     */
    @Query("SELECT * FROM REFERENCE_TYPE WHERE referenceType=:referenceType ORDER BY relationName ASC")
    List<ReferenceType> getAllReference(String referenceType);

    @Query("SELECT * FROM REFERENCE_TYPE")
    List<ReferenceType> getRerfernces();
}
