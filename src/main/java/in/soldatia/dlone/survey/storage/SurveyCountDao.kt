/*
 * Room data access for three tables of per-sub-survey response counters (individual, consumer and
 * community), each with a one-row lookup, single-row update and insert, and a bulk insert that
 * replaces rows on key conflict. The lookups filter by sub-survey id only; the consumer lookup
 * also filters by customer, because its counters are kept per customer.
 */
package `in`.soldatia.dlone.survey.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import `in`.soldatia.dlone.survey.model.CommunitySurveyCount
import `in`.soldatia.dlone.survey.model.ConsumerSurveyCount
import `in`.soldatia.dlone.survey.model.IndividualSurveyCount

@Dao
interface SurveyCountDao {
    @Query("Select * from survey_individual_count where subSurveyId=:subSurveyId")
    fun getIndividualCount(subSurveyId:Long):IndividualSurveyCount

    /**
     * Both keys are needed because one sub-survey can hold many consumer rows, one for each
     * customer, and the worker stores -1 as the customer id when the server omits it.
     */
    @Query("Select * from survey_consumer_count where subSurveyId=:subSurveyId AND customerId=:customerId")
    fun getConsumerCount(subSurveyId:Long,customerId:Long):ConsumerSurveyCount

    @Query("Select * from survey_community_count where subSurveyId=:subSurveyId")
    fun getCommunityCount(subSurveyId:Long):CommunitySurveyCount

    /**
     * Room matches the row by the entity's primary key, so an object whose key is not in the table
     * updates nothing.
     */
    @Update
    fun updateIndividualCount(individualSurveyCount: IndividualSurveyCount)

    @Update
    fun updateConsumerCount(consumerSurveyCount: ConsumerSurveyCount)

    @Update
    fun updateCommunityCount(communitySurveyCount: CommunitySurveyCount)



    /**
     * These plain inserts use Room's default ABORT strategy, so inserting a key that already
     * exists throws instead of overwriting.
     */
    @Insert
    fun insertIndividualCount(individualSurveyCount:IndividualSurveyCount)

    @Insert
    fun insertConsumerCount(consumerSurveyCount: ConsumerSurveyCount)

    @Insert
    fun insertCommunityCount(communitySurveyCount: CommunitySurveyCount)



    /**
     * Bulk inserts replace the rows with the same id, so each fetch of the counters overwrites the
     * last one's.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllIndividualCount(individualSurveyCount:ArrayList<IndividualSurveyCount>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllConsumerCount(consumerSurveyCount: ArrayList<ConsumerSurveyCount>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllCommunityCount(communitySurveyCount: ArrayList<CommunitySurveyCount>)

}
