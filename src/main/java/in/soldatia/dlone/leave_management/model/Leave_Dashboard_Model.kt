/*
 * Status wrapper like LeaveResponse, but data is a typed LeaveItem list and error is Any.
 */
package `in`.soldatia.dlone.leave_management.model

data class Leave_Dashboard_Model(
    val status: String,
    val isError: Boolean,
    val data: List<LeaveItem>,
    val error: Any
)
