/*
 * Shows each Policy in the list as a row of the item_policy_detail layout, and opens the policy's
 * URL in an outside viewer when the row is tapped. The RecyclerView calls onCreateViewHolder to
 * inflate rows, onBindViewHolder to fill them by position, and getItemCount to bound the
 * positions. The list is only read here, never changed.
 */
package `in`.soldatia.dlone.hr_policies.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.hr_policies.models.Policy

class PolicyDetailAdapter(
    val context: Context,
    private val listOfPolicies: ArrayList<Policy>
): RecyclerView.Adapter<PolicyDetailAdapter.Holder>() {

    /**
     * Looks up the three row views once per inflated row, so binding does not repeat the lookups.
     */
    class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.root)
        val fileName: TextView= itemView.findViewById(R.id.holding_document_file_name)
        val fileSize: TextView =itemView.findViewById(R.id.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_policy_detail,parent,false))

    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val policy = listOfPolicies[position]
        holder.fileName.text = policy.name
        // The size view gets a fixed type label rather than a file size.
        holder.fileSize.text = "PDF"

        holder.root.setOnClickListener{
            val queryIntent = Intent(Intent.ACTION_VIEW, Uri.parse(policy.url))
            context.startActivity(queryIntent)
        }
    }

    override fun getItemCount(): Int {
       return listOfPolicies.size
    }
}
