/*
 * Matches JoiningData's ten form strings, keyed by an Int id, whereas JoiningAddRequest uses a
 * Long wfId.
 */
package `in`.soldatia.dlone.network.responses

class JoiningUpdateRequest(
    val id: Int?,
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
