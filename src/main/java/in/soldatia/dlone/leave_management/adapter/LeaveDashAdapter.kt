/*
 * Turns a list of Leave_List_Data entries into rows of the single_row_leave_list layout for a
 * RecyclerView, one row per list position. onCreateViewHolder inflates a row and wraps it in a
 * Holder that looks up its views once. onBindViewHolder then fills those views from the entry at
 * the given position, choosing text and colors by exact string matches on the leave type, duration
 * and approval status. Because rows are reused, each status branch sets the button's background,
 * text and text color together.
 */
package `in`.soldatia.dlone.leave_management.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.leave_management.model.Leave_List_Data

class LeaveDashAdapter(
    val context: Context,
    private val listOfLeave: ArrayList<Leave_List_Data>,
) : RecyclerView.Adapter<LeaveDashAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leaveCount: TextView = itemView.findViewById(R.id.c_date)
        val leaveType: TextView = itemView.findViewById(R.id.casual_leave)
        val btn_approved: Button = itemView.findViewById(R.id.approve_btn)
        val duration: TextView = itemView.findViewById(R.id.full_day)
        /**
         * Captured once when the row is created, before any bind changes the button, so the last
         * status branch can restore the layout's own look on a recycled row.
         */
        val defaultBackground = btn_approved.background
        val defaultTextColors = btn_approved.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.single_row_leave_list, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = listOfLeave[position]
        // For example, an applyDate of A and a leaveCount of 3 show as "A (3 Days)".
        holder.leaveCount.text = data.applyDate + " (" + data.leaveCount + " Days)"

        if (data.leaveType == "Casual") {
            holder.leaveType.text = "${data.leaveType}"
            holder.leaveType.setTextColor(Color.parseColor("#1869b3"))
        }
        if (data.leaveType == "Sick") {
            holder.leaveType.text = "${data.leaveType}"
            holder.leaveType.setTextColor(Color.parseColor("#f48220"))
        }
        if (data.leaveType == "Privilege") {
            holder.leaveType.text = data.leaveType
            holder.leaveType.setTextColor(Color.parseColor("#35ba9d"))
        }

        // Only the exact value "Half Day" is shown as it is; any other value shows "Full Day".
        if (data.halfDay == "Half Day") {
            holder.duration.text = "${data.halfDay}"
        } else {
            holder.duration.text = "Full Day"
        }

        // Matching is exact and case-sensitive, and each named status gets its own drawable and
        // text color.
        if (data.approved == "Pending") {
            holder.btn_approved.setBackgroundResource(R.drawable.pending_leave_btn)
            holder.btn_approved.text = data.approved
            holder.btn_approved.setTextColor(Color.parseColor("#f48220"))
        } else if (data.approved == "Disapproved") {
            holder.btn_approved.setBackgroundResource(R.drawable.decline_leave_button)
            holder.btn_approved.text = data.approved
            holder.btn_approved.setTextColor(Color.parseColor("#ee242f"))
        } else if (data.approved == "Withdraw") {
            holder.btn_approved.setBackgroundResource(R.drawable.withdraw_leave_btn)
            holder.btn_approved.text = data.approved
            holder.btn_approved.setTextColor(Color.parseColor("#C3272727"))
        } else {
            holder.btn_approved.background = holder.defaultBackground
            holder.btn_approved.text = data.approved
            holder.btn_approved.setTextColor(holder.defaultTextColors)
        }
    }

    override fun getItemCount(): Int {
        return listOfLeave.size
    }
}
