/*
 * Envelope with status, isError flag, string data and integer error code, all nullable.
 */
package `in`.soldatia.dlone.network.responses

class AddKycResponse(
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
