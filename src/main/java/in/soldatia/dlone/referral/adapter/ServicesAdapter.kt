/*
 * Lists services for display only: each item_services_referral row gets its Services object
 * through data binding, and the layout decides what is shown. No clicks or state are handled. The
 * count follows the size of the list passed in, so changes to that list show only after the
 * adapter is notified.
 */
package `in`.soldatia.dlone.referral.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemServicesReferralBinding
import `in`.soldatia.dlone.referral.models.Services

class ServicesAdapter(private val listOfServices : ArrayList<Services>) : RecyclerView.Adapter<ServicesAdapter.ServicesHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServicesHolder {
        val binding = DataBindingUtil.inflate<ItemServicesReferralBinding>(LayoutInflater.from(parent.context), R.layout.item_services_referral, parent, false)
        return ServicesHolder(binding)
    }

    override fun getItemCount(): Int {
        return listOfServices.size
    }

    override fun onBindViewHolder(holder: ServicesHolder, position: Int) {
        // The binding variable is set on every bind, so a reused row shows the service for its
        // current position.
        holder.binding.service = listOfServices[position]
    }

    inner class ServicesHolder(val binding: ItemServicesReferralBinding) : RecyclerView.ViewHolder(binding.root)
}
