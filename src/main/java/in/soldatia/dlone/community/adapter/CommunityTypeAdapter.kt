/*
 * Supplies community types to a list-style widget such as a spinner, showing each type's name in
 * black. Views are reused through convertView, and a Holder kept in each view's tag avoids
 * repeated findViewById lookups.
 */
package `in`.soldatia.dlone.community.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.CommunityType

class CommunityTypeAdapter(val ccommunityTypes : MutableList<CommunityType>) : BaseAdapter() {
    inner class Holder(val itemView: View) {
        val textVoew: TextView

        init {
            textVoew = itemView.findViewById(R.id.text)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val holder: Holder
        // A holder is created only for a freshly inflated view; a recycled view brings its holder
        // in the tag.
        if (view == null) {
            val inflater = LayoutInflater.from(parent!!.context)
            view = inflater.inflate(R.layout.layout_textview, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            holder = view.tag as Holder
        }
        holder.textVoew.text = ccommunityTypes[position].communityTypeName
        holder.textVoew.setTextColor(Color.BLACK)
        return view
    }

    override fun getItem(position: Int): Any {
        return ccommunityTypes[position]
    }

    override fun getItemId(position: Int): Long {
        // The item id is communityTypeId; a null id throws NullPointerException through the !!
        // operator.
        return ccommunityTypes[position].communityTypeId!!
    }

    override fun getCount(): Int {
        return ccommunityTypes.size
    }

}
