/*
 * A Room entity for table survey_community_count that keeps a running count per survey, sub-survey
 * and type. A null id lets Room generate one.
 */
package `in`.soldatia.dlone.survey.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "survey_community_count")
class CommunitySurveyCount(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0
) : Serializable
