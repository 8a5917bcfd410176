/*
 * Same four nullable fields as the other update replies: status, isError, data, error.
 */
package `in`.soldatia.dlone.network.responses

class UpdateEducationResponse (
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
