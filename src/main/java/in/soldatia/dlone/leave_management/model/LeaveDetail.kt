/*
 * Immutable value for one leave date, its type and a Double count that allows part days.
 */
package `in`.soldatia.dlone.leave_management.model

data class LeaveDetail(
    val leaveType: String,
    val leaveDate: String,
    val leaveCount: Double
)
