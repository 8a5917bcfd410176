package `in`.soldatia.dlone.leave_management.model

/**
 * One row of the upcoming leave list: an approved leave that has not ended yet, so it is the same
 * row as the approved list's (applyDate holds the display label of the date range).
 */
typealias upcoming_leaves_data = approved_leave_list_data
