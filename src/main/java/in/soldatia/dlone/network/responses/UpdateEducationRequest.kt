/*
 * Holds an Int id, five nullable document strings, a remarks string and an ipAddress string.
 */
package `in`.soldatia.dlone.network.responses

class UpdateEducationRequest(
    val id: Int?,
    val tenthUrl: String?,
    val twelfthUrl: String?,
    val graduationUrl: String?,
    val postGradUrl: String?,
    val anyOtherUrl: String?,
    val remarks: String?,
    val ipAddress: String?
)
