/*
 * Holds an Int kycDocumentId and seven nullable document strings, the same fields UpdateKycRequest
 * sends.
 */
package `in`.soldatia.dlone.network.responses

class KycData(
    val kycDocumentId: Int?,
    val dobProof: String?,
    val adharCardFront: String?,
    val adharCardBack: String?,
    val panCard: String?,
    val photograph: String?,
    val drivingLicence: String?,
    val groupPhotograph: String?
)
