/*
 * Holds one leave entry as five non-null strings, including a half-day field.
 */
package `in`.soldatia.dlone.leave_management.model

data class Leave_List_Data(
    val leaveCount: String,
    val leaveType: String,
    val approved: String,
    val applyDate:String,
    val halfDay:String
)
