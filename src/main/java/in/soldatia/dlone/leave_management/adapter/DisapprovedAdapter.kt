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
import `in`.soldatia.dlone.leave_management.model.disapproved_leave_list_data

/**
 * Lists disapproved leaves in the same rows as PendingAdapter (single_row_leave_approvel_pending):
 * name, designation, coloured leave type, "<dates> (n  Days)", reason and the status in red.
 * The rows have no click handling, since a disapproved leave needs no further action.
 */
class DisapprovedAdapter(
    val context: Context,
    private val listOfLeave: ArrayList<disapproved_leave_list_data>
) : RecyclerView.Adapter<DisapprovedAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val leaveCount: TextView = itemView.findViewById(R.id.pending_c_date)
        val name: TextView = itemView.findViewById(R.id.p_leave_taker_name)
        val des: TextView = itemView.findViewById(R.id.p_designation)
        val leaveType: TextView = itemView.findViewById(R.id.p_casual_leave)
        val response: TextView = itemView.findViewById(R.id.p_reasons)
        val btn_status: Button = itemView.findViewById(R.id.pending_btn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.single_row_leave_approvel_pending, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return listOfLeave.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val data = listOfLeave[position]

        holder.name.text = data.fullName
        holder.des.text = data.wfTypeDisplay

        // Same "CL"/"SL"/"PL" mapping and colours as PendingAdapter.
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

        // The red of the Disapproved tab in Leave_Approvel.
        holder.btn_status.text = data.approved
        holder.btn_status.setTextColor(Color.parseColor("#ee242f"))
        holder.leaveCount.text = data.applyDate + " (" + data.leaveCount + "  Days)"
        holder.response.text = data.reason
    }
}
