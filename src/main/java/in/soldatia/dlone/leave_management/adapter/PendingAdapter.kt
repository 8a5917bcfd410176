/*
 * Shows pending leave approval requests in a RecyclerView, one single_row_leave_approvel_pending
 * row per pending_leave_list_data entry. onBindViewHolder copies the requester's name,
 * wfTypeDisplay, reason, status, and date with day count into the row, and maps the leave type
 * code to a label and a color. Tapping the row's outer layout opens AcceptLeaveApprovel and passes
 * that entry's fields as string extras.
 */
package `in`.soldatia.dlone.leave_management.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.leave_management.activity.AcceptLeaveApprovel
import `in`.soldatia.dlone.leave_management.model.pending_leave_list_data

class PendingAdapter(
    val context: Context,
    private val listOfLeave: ArrayList<pending_leave_list_data>
) : RecyclerView.Adapter<PendingAdapter.Holder>() {

    /**
     * Looks up the row's views once for each inflated row, so binding does not repeat the
     * searches.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val leaveCount: TextView = itemView.findViewById(R.id.pending_c_date)
        val name: TextView = itemView.findViewById(R.id.p_leave_taker_name)
        val des: TextView = itemView.findViewById(R.id.p_designation)
        val leaveType: TextView = itemView.findViewById(R.id.p_casual_leave)
        val response: TextView = itemView.findViewById(R.id.p_reasons)
        val btn_pending: Button = itemView.findViewById(R.id.pending_btn)
        val btn_parent: RelativeLayout = itemView.findViewById(R.id.parent_rel)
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

        // Only the codes CL, SL and PL are mapped, each to its full name and its own color, and
        // the checks are exact and case-sensitive.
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

        holder.btn_pending.text = data.approved
        // An applyDate of A with a leaveCount of 2 shows as "A (2  Days)", with two spaces before
        // Days.
        holder.leaveCount.text = data.applyDate + " (" + data.leaveCount + "  Days)"
        holder.response.text = data.reason

        // The listener is set again on every bind and captures this position's data, so a reused
        // row opens the entry it now shows. Each extra goes under a fixed key as the toString() of
        // its field, so the receiving activity reads all of them as strings, leaveCount and id
        // included.
        holder.btn_parent.setOnClickListener {
            val intent = Intent(context, AcceptLeaveApprovel::class.java)
            intent.putExtra("name",data.fullName.toString())
            intent.putExtra("designation",data.wfTypeDisplay.toString())
            intent.putExtra("leaveCount",data.leaveCount.toString())
            intent.putExtra("status",data.approved.toString())
            intent.putExtra("startDate",data.startDate.toString())
            intent.putExtra("endDate",data.endDate.toString())
            intent.putExtra("reason",data.reason.toString())
            intent.putExtra("id",data.leaveApprovalId.toString())
            context.startActivity(intent)
        }
    }
}
