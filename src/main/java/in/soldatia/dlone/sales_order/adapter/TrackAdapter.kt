/*
 * Shows a list of OrderTrack entries in a RecyclerView, one item_order_tracking row per entry,
 * with all row content supplied by data binding.
 */
package `in`.soldatia.dlone.sales_order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.databinding.ItemOrderTrackingBinding
import `in`.soldatia.dlone.sales_order.models.OrderTrack

class TrackAdapter(
    val orderTrack: ArrayList<OrderTrack>,
    val context: Context
) : RecyclerView.Adapter<TrackAdapter.TrackHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackHolder {
        // Inflates with the adapter's own context rather than the parent's, so rows take the theme
        // of the context passed to the constructor.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            R.layout.item_order_tracking,
            parent,
            false
        )

        return TrackHolder(binding as ItemOrderTrackingBinding)
    }

    override fun getItemCount(): Int {
        return orderTrack.size
    }

    override fun onBindViewHolder(holder: TrackHolder, position: Int) {
        // Setting track lets the layout's binding expressions fill the row, and nothing else is
        // done per row.
        holder.binding.track = orderTrack[position]
    }

    inner class TrackHolder(val binding: ItemOrderTrackingBinding) : RecyclerView.ViewHolder(binding.root)

}
