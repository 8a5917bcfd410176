/*
 * One leave record from the API, which PendingFragment copies field by field into its list row.
 */
package `in`.soldatia.dlone.leave_management.model

data class ApprovedData(
    val wfTypeDisplay: String,
    val applyDate: String,
    val fullName: String,
    val leaveApprovalId: Int,
    val approved: String,
    val startDate: String,
    val endDate: String,
    val leaveCount: String,
    val leaveType: String,
    val reason: String
)
