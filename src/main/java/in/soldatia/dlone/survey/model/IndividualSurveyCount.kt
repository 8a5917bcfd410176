package `in`.soldatia.dlone.survey.model

import java.io.Serializable

/**
 * Equality and hashCode include the mutable count, so changing it changes both.
 */
data class IndividualSurveyCount(
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0
) : Serializable
