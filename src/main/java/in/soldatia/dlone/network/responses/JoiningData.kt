/*
 * Carries the same ten form strings as the joining requests, but identified by an Int joiningKitId
 * instead of wfId.
 */
package `in`.soldatia.dlone.network.responses

class JoiningData (
    val joiningKitId: Int?,
    val joiningReport: String?,
    val personalDataFront: String?,
    val personalDataBack: String?,
    val mediclaimForm: String?,
    val gpaForm: String?,
    val form11: String?,
    val form2Front: String?,
    val form2Back: String?,
    val formFFront: String?,
    val formFBack: String?
)
