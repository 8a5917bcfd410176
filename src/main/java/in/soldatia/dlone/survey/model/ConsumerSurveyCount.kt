package `in`.soldatia.dlone.survey.model

import java.io.Serializable

/**
 * Same fields as CommunitySurveyCount plus beneficiaryId; count starts at zero.
 */
class ConsumerSurveyCount(
    val id: Long?,
    val surveyId: Long?,
    val subSurveyId: Long?,
    val surveyType: String?,
    var count: Int = 0,
    val beneficiaryId: Long?
) : Serializable
