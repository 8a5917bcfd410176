package `in`.soldatia.dlone.leave_management.activity

/**
 * The "Leave Application" menu entry's screen (GroupMenuAdapter): the leave request form, whose
 * class is LeaveRequest_Dashboard. Nothing else opens that form, so this name is only the menu's.
 */
typealias Leave_Dashboard = LeaveRequest_Dashboard
