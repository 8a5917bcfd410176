/*
 * Holds an optional status text, an optional error flag and an optional integer error code.
 */
package `in`.soldatia.dlone.event_handling.model

data class CheckWfCode(
    val status: String?,
    val isError: Boolean?,
    val error: Int?
)
