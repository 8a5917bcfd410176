/*
 * A Room entity for survey_individual_count. Because it is a data class, equality compares every
 * field, including the generated id.
 */
package `in`.soldatia.dlone.survey.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "survey_individual_count")
data class IndividualSurveyCount(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0
) : Serializable
