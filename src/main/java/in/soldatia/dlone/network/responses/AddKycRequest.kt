/*
 * Payload with one nullable string per KYC document for a wfId, both adharCard sides separately.
 */
package `in`.soldatia.dlone.network.responses

class AddKycRequest(
    val wfId: Long?,
    val dobProof: String?,
    val adharCardFront: String?,
    val adharCardBack: String?,
    val panCard: String?,
    val photograph: String?,
    val drivingLicence: String?,
    val groupPhotograph: String?
)
