/*
 * Nullable status, isError, data and Int error, as in the other update replies.
 */
package `in`.soldatia.dlone.network.responses

class UpdateKycResponse (
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
