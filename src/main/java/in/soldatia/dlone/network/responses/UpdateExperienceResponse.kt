/*
 * Reply holder with nullable status, isError flag, data string and Int error.
 */
package `in`.soldatia.dlone.network.responses

class UpdateExperienceResponse (
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
