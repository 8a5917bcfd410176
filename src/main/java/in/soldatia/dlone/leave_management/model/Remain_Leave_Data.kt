/*
 * Uses the same status, error-flag and nullable-error envelope as ManagerApiResponse, but carries
 * LeaveReportData items.
 */
package `in`.soldatia.dlone.leave_management.model

data class Remain_Leave_Data(
    val status : String ,
    val isError:Boolean,
    val data:List<LeaveReportData>,
    val error:String?
)
