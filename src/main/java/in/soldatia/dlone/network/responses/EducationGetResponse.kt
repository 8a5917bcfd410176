/*
 * One stored education record: the AddEducationRequest fields plus its eduDocumentId, returned
 * inside GetEducationResponse lists.
 */
package `in`.soldatia.dlone.network.responses

class EducationGetResponse(
    val eduDocumentId: Int?,
    val wfId: Long?,
    val tenthUrl: String?,
    val twelfthUrl: String?,
    val graduationUrl: String?,
    val postGradUrl: String?,
    val anyOtherUrl: String?,
    val remarks: String?,
    val ipAddress: String?
)
