/*
 * Feeds a dropdown-style AdapterView from a list of CustomDropDownOne items, with one TextView per
 * row showing customName. getView inflates a row only when no recycled view is given, then stores
 * a Holder in the view's tag so later calls skip findViewById. getItem returns the raw model, and
 * getItemId reports its customDetailId, so a selection maps back to that record's id.
 */
package `in`.soldatia.dlone.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.CustomDropDownOne

class CustomDropdownOneAdapter(private val list: List<CustomDropDownOne>) :
    BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: Holder
        val view: View

        if (convertView == null) {
            /**
             * Create view for every single item of list
             */
            view =
                LayoutInflater.from(parent!!.context).inflate(R.layout.layout_textview, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            // The cast to Holder assumes this convertView came from this adapter, since only the
            // branch above sets the tag.
            holder = convertView.tag as Holder
        }

        /**
         * Set data to widgets
         */
        holder.textView.text = list[position].customName;
        return view


    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {

        return list[position].customDetailId
    }

    override fun getCount(): Int {
        return list.size
    }

    inner class Holder(val itemView: View) {
        val textView: TextView = itemView.findViewById(R.id.text)

    }
}
