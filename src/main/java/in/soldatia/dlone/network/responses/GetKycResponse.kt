/*
 * Envelope whose data is a list of KycData entries, with numeric error.
 */
package `in`.soldatia.dlone.network.responses

class GetKycResponse(
    val status: String?,
    val isError: Boolean?,
    val data: List<KycData>?,
    val error: Int?
)
