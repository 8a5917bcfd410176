/*
 * Envelope whose data is a list of GetExperienceRequest records.
 */
package `in`.soldatia.dlone.network.responses

class GetExperienceResponse(
    val status: String?,
    val isError: Boolean?,
    val data: List<GetExperienceRequest>?,
    val error: Int?
)
