/*
 * Shows a team member's households as RecyclerView rows and narrows them with a text filter. The
 * constructor list stays the full source, while a separate filtered list, seeded in init and
 * replaced by each filter result, is what getItemCount and onBindViewHolder read. The filter
 * builds its result in performFiltering, and publishResults swaps it in and redraws the rows.
 * Tapping a non-zero beneficiary count opens MyTeamsBeneficiary with wfId and that row's household
 * id.
 */
package `in`.soldatia.dlone.team_reporting.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.HouseHoldModel
import `in`.soldatia.dlone.team_reporting.activity.MyTeamsBeneficiary
import java.util.Locale

class TeamsHouseholdAdapter(
    val context: Context,
    val listOfHousehold: ArrayList<HouseHoldModel>,
    val wfId: Long
) :
    RecyclerView.Adapter<TeamsHouseholdAdapter.Holder>(), Filterable {
    private val sessionManager: SessionManager
    /**
     * Holds the rows actually shown. Filtering replaces it and never modifies listOfHousehold, so
     * every search starts again from the full list.
     */
    private var listOfFilteredHouseHold: ArrayList<HouseHoldModel>?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.single_row_house_hold_list, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position indexes the filtered list, not listOfHousehold, so it always matches the
        // count reported by getItemCount.
        val houseHoldModel = listOfFilteredHouseHold!![position]
        holder.id.text = "#" + houseHoldModel.houseHoldId
        holder.mobile.text = houseHoldModel.mobile
        // For example, a total of 3 shows "3 Beneficiaries" and is clickable, while 0 shows "No
        // Beneficiaries".
        if (houseHoldModel.total != 0) {
            holder.total.text = "${houseHoldModel.total} Beneficiaries"
            holder.total.setOnClickListener { v ->
                val intent = Intent(context, MyTeamsBeneficiary::class.java)
                intent.putExtra("workforceId", wfId)
                intent.putExtra("houseHoldId", houseHoldModel.houseHoldId)
                context.startActivity(intent)
            }
        } else {
            holder.total.text = "No Beneficiaries"
            // Holders are recycled, so the listener has to be cleared here. Otherwise a row reused
            // from one that had beneficiaries would still open that earlier household.
            holder.total.setOnClickListener(null)
        }
        // The parts are joined with single spaces in this order: address, village, panchayat,
        // block, district, state and country.
        holder.address.text =
            houseHoldModel.address + " " + houseHoldModel.villageName + " " + houseHoldModel.panchayatName + " " + houseHoldModel.blockName + " " + houseHoldModel.districtName + " " + houseHoldModel.stateName + " " + houseHoldModel.countryName
        // Only an image string longer than 10 characters is loaded. A null or shorter value shows
        // the placeholder drawable.
        if (houseHoldModel.houseHoldImage != null && houseHoldModel.houseHoldImage.length > 10) {
            // The image is resized to a 72dp square, converted to pixels for this device.
            Picasso.get().load(houseHoldModel.houseHoldImage)
                .placeholder(R.drawable.house_hold_image)
                .resize(
                    Utils.convertDpToPixel(72f, context),
                    Utils.convertDpToPixel(72f, context)
                ).into(holder.houseHoldImage)
        } else {
            // Cancelling stops an image still loading for the row's previous household from
            // landing on top of the placeholder.
            Picasso.get().cancelRequest(holder.houseHoldImage)
            holder.houseHoldImage.setImageResource(R.drawable.house_hold_image)
        }
        // The creator line is hidden when createdBy equals the session user id as text, ignoring
        // case. INVISIBLE keeps its space in the layout, and the safe calls skip the view when the
        // layout has no created_by view.
        if (houseHoldModel.createdBy.equals(sessionManager.userId.toString() + "", ignoreCase = true)) {
            holder.createdBy?.visibility = View.INVISIBLE
        } else {
            holder.createdBy?.visibility = View.VISIBLE
            holder.createdBy?.text =
                "Created By : " + houseHoldModel.createdByName + " (" + houseHoldModel.createdByCode + ")"
        }
    }

    override fun getItemCount(): Int {
        return listOfFilteredHouseHold!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val searchString = charSequence.toString()
                // The lowercased query is compared only with the lowercased location names. Mobile
                // and address are matched against the query exactly as typed.
                val lowerQuery = searchString.lowercase(Locale.getDefault())
                val result: ArrayList<HouseHoldModel>
                // An empty query yields a fresh copy of the whole list, which undoes any earlier
                // search.
                if (searchString.isEmpty()) result = ArrayList(listOfHousehold) else {
                    val list = ArrayList<HouseHoldModel>()
                    // A household matches if its mobile or address contains the query, or a
                    // lowercased location name contains the lowercased query.
                    for (houseHoldModel in listOfHousehold) if (houseHoldModel.mobile.contains(
                            searchString
                        ) || houseHoldModel.address.contains(
                            searchString
                        ) || houseHoldModel.countryName.lowercase(Locale.getDefault()).contains(
                            lowerQuery
                        ) || houseHoldModel.stateName.lowercase(Locale.getDefault()).contains(
                            lowerQuery
                        ) || houseHoldModel.districtName.lowercase(Locale.getDefault()).contains(
                            lowerQuery
                        ) || houseHoldModel.blockName.lowercase(Locale.getDefault()).contains(
                            lowerQuery
                        ) || houseHoldModel.villageName.lowercase(Locale.getDefault()).contains(
                            lowerQuery
                        )
                    ) list.add(houseHoldModel)
                    // With no match the list is empty
                    result = list
                }
                // The shown list is swapped only in publishResults, on the main thread.
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // When no values are returned, the rows currently shown are left unchanged.
                if (filterResults.values != null) {
                    listOfFilteredHouseHold = filterResults.values as ArrayList<HouseHoldModel>
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each view is looked up once, when its row is inflated, and then reused on every bind.
     */
    class Holder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var id: TextView = itemView.findViewById(R.id.house_hold_id)
        val houseHoldImage: ImageView = itemView.findViewById(R.id.house_hold_icon)
        val mobile: TextView = itemView.findViewById(R.id.house_hold_number)
        val total: TextView = itemView.findViewById(R.id.beneficiary_count)
        val address: TextView = itemView.findViewById(R.id.address)
        val menu: ImageView = itemView.findViewById(R.id.menu)
        val createdBy: TextView? = itemView.findViewById(R.id.created_by)

    }

    /**
     * This assigns the two properties that have no initializers. Copying listOfHousehold here
     * makes every household visible before any filter has run.
     */
    init {
        sessionManager = SessionManager(context)
        listOfFilteredHouseHold = ArrayList()
        listOfFilteredHouseHold!!.addAll(listOfHousehold)
        notifyDataSetChanged()
    }
}
