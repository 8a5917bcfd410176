/*
 * Mirrors the other update replies: nullable status, isError, data and Int error.
 */
package `in`.soldatia.dlone.network.responses

class UpdateJoiningResponse(
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
