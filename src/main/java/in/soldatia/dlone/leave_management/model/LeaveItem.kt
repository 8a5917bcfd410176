/*
 * Immutable record of one leave application, held as items in Leave_Dashboard_Model's data list.
 */
package `in`.soldatia.dlone.leave_management.model

data class LeaveItem(
    val fullName: String,
    val applyDate: String,
    val leaveApprovalId: Int,
    val wfCode: String,
    val leaveCount: String,
    val leaveType: String,
    val startDate: String,
    val endDate: String,
    val approved: String,
    val reason: String,
    val remarks: Any,
    val imageUrl1: Any,
    val imageUrl2: Any
)
