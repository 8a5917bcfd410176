/*
 * Holds a single report name; ManagerApiResponse carries a list of these.
 */
package `in`.soldatia.dlone.leave_management.model

data class ReportData(
    val reportName: String
)
