/*
 * Holds one leave record as seven non-null strings, field for field matching
 * disapproved_leave_list_data.
 */
package `in`.soldatia.dlone.leave_management.model

data class approved_leave_list_data(
    val wfTypeDisplay: String,
    val applyDate: String,
    val fullName: String,
    val approved: String,
    val leaveCount:String,
    val leaveType: String,
    val reason: String
)
