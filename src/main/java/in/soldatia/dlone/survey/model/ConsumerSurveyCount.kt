/*
 * A Room entity for survey_consumer_count that keeps a count per survey, sub-survey, type and
 * beneficiary. The beneficiaryId property is stored in column customerId, so queries must use that
 * name.
 */
package `in`.soldatia.dlone.survey.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "survey_consumer_count")
class ConsumerSurveyCount(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0,
    @ColumnInfo(name = "customerId")
    val beneficiaryId: Long?
) : Serializable
