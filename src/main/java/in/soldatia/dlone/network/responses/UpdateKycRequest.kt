/*
 * Mirrors KycData's seven document strings, but is keyed by an Int id rather than kycDocumentId.
 */
package `in`.soldatia.dlone.network.responses

class UpdateKycRequest(
    val id: Int?,
    val dobProof: String?,
    val adharCardFront: String?,
    val adharCardBack: String?,
    val panCard: String?,
    val photograph: String?,
    val drivingLicence: String?,
    val groupPhotograph: String?
)
