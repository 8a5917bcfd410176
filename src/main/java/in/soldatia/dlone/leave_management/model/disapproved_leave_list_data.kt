/*
 * Mirrors approved_leave_list_data exactly, with the same seven string fields in the same order,
 * but as a separate type.
 */
package `in`.soldatia.dlone.leave_management.model

data class disapproved_leave_list_data(
    val wfTypeDisplay: String,
    val applyDate: String,
    val fullName: String,
    val approved: String,
    val leaveCount: String,
    val leaveType: String,
    val reason: String
)
