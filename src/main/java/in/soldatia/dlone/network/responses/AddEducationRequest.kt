/*
 * Payload of education document URLs, remarks and ipAddress for one wfId, every field nullable.
 */
package `in`.soldatia.dlone.network.responses

class AddEducationRequest(
    val wfId: Long?,
    val tenthUrl: String?,
    val twelfthUrl: String?,
    val graduationUrl: String?,
    val postGradUrl: String?,
    val anyOtherUrl: String?,
    val remarks: String?,
    val ipAddress: String?
)
