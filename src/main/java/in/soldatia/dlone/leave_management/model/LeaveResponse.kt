/*
 * Generic status wrapper whose data is typed Any, so its shape is known only at runtime.
 */
package `in`.soldatia.dlone.leave_management.model

data class LeaveResponse(
    val status: String,
    val isError: Boolean,
    val data: Any,
    val error: String,
    val msg: String
)
