/*
 * Lists upcoming leaves in a RecyclerView, one single_row_upcoming_leaves row per
 * upcoming_leaves_data entry. Binding fills in the name, wfTypeDisplay, leave type label, and date
 * with day count, and the rows have no click handling.
 */
package `in`.soldatia.dlone.leave_management.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.leave_management.model.upcoming_leaves_data

class UpcomingLeaveAdapter(
    val context: Context,
    private val listOfLeave: ArrayList<upcoming_leaves_data>
) : RecyclerView.Adapter<UpcomingLeaveAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val leaveCount: TextView = itemView.findViewById(R.id.up_c_date)
        val name: TextView = itemView.findViewById(R.id.up_leave_taker_name)
        val leaveType: TextView = itemView.findViewById(R.id.up_casual_leave)
        val des: TextView = itemView.findViewById(R.id.up_designation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.single_row_upcoming_leaves, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val data = listOfLeave[position]
        holder.name.text = data.fullName
        holder.des.text = data.wfTypeDisplay

        // The leave type codes CL, SL and PL are matched exactly, and each gets its full name and
        // its own text color.
        if (data.leaveType == "CL") {
            holder.leaveType.text = "Casual Leave"
            holder.leaveType.setTextColor(Color.parseColor("#1869b3"))
        }
        if (data.leaveType == "SL") {
            holder.leaveType.text = "Sick Leave"
            holder.leaveType.setTextColor(Color.parseColor("#f48220"))
        }
        if (data.leaveType == "PL") {
            holder.leaveType.text = "Privilege Leave"
            holder.leaveType.setTextColor(Color.parseColor("#35ba9d"))
        }

        // An applyDate of A with a leaveCount of 5 shows as "A (5  Days)", with two spaces before
        // Days.
        holder.leaveCount.text = data.applyDate + " (" + data.leaveCount + "  Days)"
    }

    /**
     * The row count follows the list passed to the constructor, and items added to that list later
     * appear only after the adapter is notified.
     */
    override fun getItemCount(): Int {
        return listOfLeave.size
    }
}
