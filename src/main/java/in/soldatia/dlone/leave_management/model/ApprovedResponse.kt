/*
 * Response wrapper for the leave list, where data holds ApprovedData records.
 */
package `in`.soldatia.dlone.leave_management.model

data class ApprovedResponse(
    val status: String,
    val isError: Boolean,
    val data: List<ApprovedData>,
    val error: String?
)
