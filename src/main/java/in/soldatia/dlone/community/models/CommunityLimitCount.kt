package `in`.soldatia.dlone.community.models

import java.io.Serializable

class CommunityLimitCount : Serializable {
    var id: Long? = null
    var surveyId: Long? = null
    var subSurveyId: Long? = null
    var frequncy: Int = 0
    /**
     * Kept as nullable text, so comparing with count needs parsing first.
     */
    var limit: String? = null
    var communityId: Long? = null
    var count: Int = 0
}
