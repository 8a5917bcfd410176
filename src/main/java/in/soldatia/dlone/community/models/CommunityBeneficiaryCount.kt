package `in`.soldatia.dlone.community.models

import java.io.Serializable

/**
 * Counts default to 0, so an absent key reads as zero.
 */
class CommunityBeneficiaryCount : Serializable {
    var id: Long? = null
    var customerId: Long? = null
    var villageId: Long? = null
    var commonVillageId: Int = 0
    var villageCount: Int = 0
    var commonCoupleId: Int = 0
    var coupleCount: Int = 0
}
