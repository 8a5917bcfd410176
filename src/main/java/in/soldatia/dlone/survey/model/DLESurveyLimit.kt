/*
 * A holder for a survey limit and its frequency, where count is text.
 */
package `in`.soldatia.dlone.survey.model

class DLESurveyLimit(
    val wfCode: String?,
    val surveyId:Int?,
    val subSurveyId:Int?,
    val surveyLimit:Int?,
    val frequency:String?,
    val count: String?
)
