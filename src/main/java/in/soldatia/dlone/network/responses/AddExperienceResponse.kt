/*
 * Envelope with status, isError flag, string data and numeric error code, all nullable.
 */
package `in`.soldatia.dlone.network.responses

class AddExperienceResponse(
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
