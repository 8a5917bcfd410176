/*
 * Binds event list entries to cards showing id, location and date, and reports taps to two
 * callbacks that the host registers. A card tap goes to the Update listener and a sale button tap
 * goes to the saleUpdate listener. The sale button only appears for entries whose isCompleted is
 * above zero.
 */
package `in`.soldatia.dlone.event_handling.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.event_handling.model.EventListData

class ListDataAdapter(private val context: Context, private val data: ArrayList<EventListData>) : RecyclerView.Adapter<ListDataAdapter.ViewHolder>() {
    private var listener: Update? = null

    private var saleListener: saleUpdate? = null

    class ViewHolder (ItemView: View) : RecyclerView.ViewHolder(ItemView){
        val eventName: TextView = itemView.findViewById(R.id.community_name)
        val eventDate: TextView = itemView.findViewById(R.id.community_type)
        val locationName: TextView = itemView.findViewById(R.id.benf_name)
        val card: CardView = itemView.findViewById(R.id.card_view)
        val btnSale: Button = itemView.findViewById(R.id.btnSale)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_list, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.eventName.text = "Event Id : ${data.get(position).eventPrepId}"
        holder.locationName.text = "Location : ${data.get(position).locationName}"
        holder.eventDate.text = "Event Date : ${data.get(position).eventDate}"

        // isCompleted must be non-null; for example 1 shows the button and 0 hides it. Setting
        // visibility in both branches matters because recycled holders keep the previous
        // visibility.
        if(data.get(position).isCompleted!! > 0){
            holder.btnSale.visibility = View.VISIBLE
        }else{
            holder.btnSale.visibility = View.GONE
        }

        // The lambdas capture the bind-time position, and the listener must be registered through
        // update() before a tap, since !! throws while it is still null.
        holder.card.setOnClickListener {
            listener!!.update(data[position])
        }

        holder.btnSale.setOnClickListener {
            saleListener!!.saleUpdate(data[position])
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun update(update: Update) {
        listener = update
    }

    interface Update {
        fun update(data: EventListData)
    }

    fun saleUpdate(saleUpdate: saleUpdate) {
        saleListener = saleUpdate
    }

    interface saleUpdate {
        fun saleUpdate(data: EventListData)
    }

}
