/*
 * Holds status, isError, data and an Int error, all nullable and read-only.
 */
package `in`.soldatia.dlone.network.responses

class JoiningAddResponse (
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
