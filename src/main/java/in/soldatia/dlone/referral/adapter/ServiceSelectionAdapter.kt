/*
 * Shows services as selectable rows from item_service_selection. Each row's select toggle is
 * stored in the checked field of the matching Services object. The list is changed in place, so
 * whoever owns it can read afterwards which services were chosen.
 */
package `in`.soldatia.dlone.referral.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemServiceSelectionBinding
import `in`.soldatia.dlone.referral.models.Services
import java.util.LinkedList

class ServiceSelectionAdapter(private val serviceList: LinkedList<Services>) : RecyclerView.Adapter<ServiceSelectionAdapter.ServiceSelectionHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceSelectionHolder {
        val bindind = DataBindingUtil.inflate<ItemServiceSelectionBinding>(LayoutInflater.from(parent.context), R.layout.item_service_selection, parent, false)
        return ServiceSelectionHolder(bindind)
    }

    override fun getItemCount(): Int {
        return serviceList.size
    }

    override fun onBindViewHolder(holder: ServiceSelectionHolder, position: Int) {
        holder.bindind.service = serviceList[position]
        // A new listener replaces the old one on each bind, so a toggle on a reused row updates
        // the item at this position.
        holder.bindind.select.setOnCheckedChangeListener { _, value ->
            serviceList[position].checked = value
        }
    }

    inner class ServiceSelectionHolder(val bindind: ItemServiceSelectionBinding) : RecyclerView.ViewHolder(bindind.root)
}
