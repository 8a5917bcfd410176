package `in`.soldatia.dlone.community.models

/**
 * One row of CommunityDao.getBeneficiaryCommunityByNumber: the query's columns (id holds the
 * count) plus the beneficiary names the search list shows.
 */
class CommunityBeneficiaryDetails {
    var id: Long? = null
    var name: String? = null
    var mobileNumber: String? = null
    var communityName: String? = null
    var customerName: String? = null
    var communityType: String? = null
    var firstName: String? = null
    var lastName: String? = null
}
