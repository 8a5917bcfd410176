/*
 * Room entity for beneficiaryContLimit that ties a survey and sub-survey to a community, with a
 * frequency, a limit kept as text and two counters.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "beneficiaryContLimit")
class CommunityLimitCount : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var surveyId: Long? = null
    var subSurveyId: Long? = null
    var frequncy: Int = 0
    var limit: String? = null
    var communityId: Long? = null
    var count: Int = 0

    // Column set by CommunityDao.updateCommunityLimitCount.
    var communityLimitCount: Int = 0
}
