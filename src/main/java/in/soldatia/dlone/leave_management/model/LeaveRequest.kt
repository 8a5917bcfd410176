/*
 * Carries one leave application: total count, type, date range and reason, plus per-date
 * LeaveDetail entries.
 */
package `in`.soldatia.dlone.leave_management.model

data class LeaveRequest(
    val wfId: Long,
    val wfCode: String,
    val leaveCount: Double,
    val leaveType: String,
    val startDate: String,
    val endDate: String,
    val reason: String,
    val detail: List<LeaveDetail>
)
