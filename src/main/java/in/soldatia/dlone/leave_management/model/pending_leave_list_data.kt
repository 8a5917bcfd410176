package `in`.soldatia.dlone.leave_management.model

/**
 * One row of the pending leave list. applyDate holds the display label of the leave's date range;
 * startDate and endDate keep the raw "yyyy-MM-dd" values and leaveApprovalId the request's id,
 * which the approve screen needs.
 */
data class pending_leave_list_data(
    val wfTypeDisplay: String,
    val applyDate: String,
    val fullName: String,
    val approved: String,
    val leaveCount: String,
    val leaveType: String,
    val reason: String,
    val startDate: String,
    val endDate: String,
    val leaveApprovalId: Int
)
