/*
 * One report entry pairing a leave type label with its Double count.
 */
package `in`.soldatia.dlone.leave_management.model

data class LeaveReportData(
    val type: String,
    val count: Double
)
