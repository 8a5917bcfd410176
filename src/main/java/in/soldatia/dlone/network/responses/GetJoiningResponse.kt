/*
 * Envelope whose data is a list of JoiningData entries, with numeric error.
 */
package `in`.soldatia.dlone.network.responses

class GetJoiningResponse(
    val status: String?,
    val isError: Boolean?,
    val data: List<JoiningData>?,
    val error: Int?
)
