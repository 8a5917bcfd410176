package `in`.soldatia.dlone.survey.model

import java.io.Serializable

/**
 * Serializable, so instances can be put into Intent or Bundle extras.
 */
class CommunitySurveyCount(
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0
) : Serializable
