/*
 * Shows referrals in a RecyclerView and filters them by a search string. The full list given to
 * the constructor is never replaced, while filterReferralList holds the rows on screen. It starts
 * as that same list and is swapped when a filter result is published. Counting, binding and clicks
 * all read the list on screen, and tapping a row opens ReferralDetailActivity with that referral.
 */
package `in`.soldatia.dlone.referral.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemListReferralBinding
import `in`.soldatia.dlone.referral.activity.ReferralDetailActivity
import `in`.soldatia.dlone.referral.models.Referral
import java.util.LinkedList

class ReferralAdapter(val context: Context, private val referralList: LinkedList<Referral>) : RecyclerView.Adapter<ReferralAdapter.ReferralHolder>(), Filterable{
    /**
     * Begins as the very same object as referralList, not a copy; only publishResults assigns it
     * again.
     */
    var filterReferralList = referralList
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralHolder {
        val binding = DataBindingUtil.inflate<ItemListReferralBinding>(LayoutInflater.from(context), R.layout.item_list_referral, parent, false)
        return ReferralHolder(binding)
    }

    override fun getItemCount(): Int {
        return filterReferralList.size
    }

    override fun onBindViewHolder(holder: ReferralHolder, position: Int) {
        holder.binding.referral = filterReferralList[position]
        // The position is captured at bind time, so the click sends whatever referral sits at that
        // index in the list on screen.
        holder.binding.parent.setOnClickListener {
            val referralDetailIntent = Intent(context, ReferralDetailActivity::class.java)
            referralDetailIntent.putExtra("referral", filterReferralList[position])
            context.startActivity(referralDetailIntent)
        }
        holder.binding.appointmentDate.text = setAppointmentDate(filterReferralList[position].appointmentDate)
    }

    /**
     * Maps null, or the text "null" in any letter case such as "NULL", to "N/A"; any other value
     * is shown unchanged.
     */
    private fun setAppointmentDate(appointmentDate:String?) : String?{
        var ap = ""
        ap = if (appointmentDate == null || appointmentDate.equals("null", true)) {
            "N/A"
        }else{
            appointmentDate
        }
        return ap
    }

    override fun getFilter(): Filter {
       return object : Filter() {
           /**
            * Android's Filter runs this off the main thread. An empty query returns the full list.
            * Otherwise a referral matches when its id as text or its customer name contains the
            * query, with case mattering. So "12" matches id 3120, and "ab" does not match a name
            * holding only "AB".
            */
           override fun performFiltering(charSequence: CharSequence): FilterResults {
               val charString = charSequence.toString()
               val result = if (charString.isEmpty()) {
                   referralList
               } else {
                   val filteredList = LinkedList<Referral>()
                   for (referral in referralList) {
                       if (referral.referralId.toString().contains(charString) || referral.customerName.contains(charString)) {
                           filteredList.add(referral)
                       }
                   }
                   filteredList
               }
               val filterResults = FilterResults()
               filterResults.values = result
               return filterResults
           }

           /**
            * Runs on the main thread with the list from performFiltering and redraws every row.
            */
           override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
               filterReferralList = filterResults.values as LinkedList<Referral>
               notifyDataSetChanged()
           }

       }
    }

    class ReferralHolder(val binding : ItemListReferralBinding) : RecyclerView.ViewHolder(binding.root)
}
