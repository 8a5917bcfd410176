/*
 * Feeds a Spinner with event types: each row inflates a single TextView layout and shows the
 * type's event name in black, reusing recycled rows through a Holder stored in the view's tag.
 * Item ids come from eventTypeId.
 */
package `in`.soldatia.dlone.event_handling.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.event_handling.model.EventType

class EventTypeAdapter (
    val eventTypes: List<EventType?>?
) : BaseAdapter() {

    override fun getCount(): Int {
        return eventTypes!!.size
    }

    /**
     * Returns the non-null EventType itself, which SelectEventFragment reads back through the
     * spinner's selectedItem.
     */
    override fun getItem(position: Int): Any {
        return eventTypes!![position]!!
    }

    inner class Holder (
        val itemView: View
    ) {
        val textVoew = itemView.findViewById<TextView>(R.id.text)
    }
    override fun getItemId(position: Int): Long {
        return eventTypes!![position]?.eventTypeId!!
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view: View
        val holder : Holder
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_textview, parent, false)
            holder = Holder(view)
            // Storing the holder in the tag lets the else branch skip findViewById for recycled
            // rows.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }

        val type = eventTypes!![position]
        holder.textVoew.text = type?.eventName
        holder.textVoew.setTextColor(Color.BLACK)
        return view
    }
}
