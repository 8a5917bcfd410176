/*
 * Holds a nullable Long wfId and ten nullable strings, one per form or front/back page, all fixed
 * at construction.
 */
package `in`.soldatia.dlone.network.responses

class JoiningAddRequest(
    val wfId: Long?,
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
