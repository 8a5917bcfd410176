/*
 * Shows a fixed list of community beneficiary records in a RecyclerView, one row per record.
 * onCreateViewHolder inflates the row layout, and ViewHolder finds its three TextViews once.
 * onBindViewHolder then fills those fields with labeled text from the record at that position, and
 * getItemCount limits positions to the list size.
 */
package `in`.soldatia.dlone.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.CommunityBeneficiaryDetails

class ComntyBeneficiarySearchAdapter(
    private val communities: List<CommunityBeneficiaryDetails>,
    val context: Context?
):
    RecyclerView.Adapter<ComntyBeneficiarySearchAdapter.ViewHolder>() {

    /**
     * The ViewHolder caches the three TextViews, so binding a recycled row does not search its
     * view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val communityName: TextView = itemView.findViewById(R.id.community_name)
        val communityType: TextView = itemView.findViewById(R.id.community_type)
        val beneficiaryName: TextView = itemView.findViewById(R.id.benf_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_list, parent, false)

        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val community = communities[position]
        holder.communityName.text ="Community Name: "+ community.communityName
        holder.communityType.text ="Community Type: "+ community.communityType
        // Each label is fixed text followed by the value, and the first and last names are joined
        // with one space.
        holder.beneficiaryName.text = "Beneficiary Name: "+community.firstName+" "+community.lastName
    }

    override fun getItemCount(): Int {
        return communities.size
    }

}
