/*
 * Wraps a status, an error flag, nullable error text and a list of ReportData.
 */
package `in`.soldatia.dlone.leave_management.model

data class ManagerApiResponse(
    val status: String,
    val isError: Boolean,
    val data: List<ReportData>,
    val error: String?
)
