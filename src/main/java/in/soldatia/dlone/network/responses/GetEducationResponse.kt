/*
 * Envelope whose data is a list of EducationGetResponse records, with numeric error.
 */
package `in`.soldatia.dlone.network.responses

class GetEducationResponse(
    val status: String?,
    val isError: Boolean?,
    val data: List<EducationGetResponse>?,
    val error: Int?
)
