/*
 * A serializable survey id and name, with select defaulting to 0.
 */
package `in`.soldatia.dlone.survey.model

import java.io.Serializable

class SurveyAnalytics(
    val surveyId: Long,
    val name: String,
    val select: Int = 0
) : Serializable
