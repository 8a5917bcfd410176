/*
 * Response wrapper holding status, error flag, untyped data, error and message.
 */
package `in`.soldatia.dlone.leave_management.model

data class ApproveResponse(
    val status: String,
    val isError: Boolean,
    val data: Any,
    val error: String,
    val msg: String
)
