/*
 * Shows CommunityOccupation entries in an AdapterView such as a spinner, with each row's TextView
 * holding the occupation name. getView inflates the shared text row only when it gets no recycled
 * view, and it caches a Holder in the view's tag for later reuse. getItemId returns occupationId,
 * so the selected position gives the chosen occupation's id.
 */
package `in`.soldatia.dlone.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.CommunityOccupation

class OccupationAdapter(val occupationList: List<CommunityOccupation>) : BaseAdapter() {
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
            // A recycled view is expected to carry this adapter's Holder in its tag, which only
            // the branch above sets.
            holder = convertView.tag as Holder
        }

        /**
         * Set data to widgets
         */
        holder.textView.text = occupationList[position].occupationName;
        return view

    }

    override fun getItem(position: Int): Any {

        return occupationList[position]
    }

    override fun getItemId(position: Int): Long {

        // occupationId must not be null for any listed item, or the !! throws when an id is
        // requested.
        return occupationList[position].occupationId!!
    }

    override fun getCount(): Int {

        return occupationList.size
    }

    inner class Holder(itemView: View) {
        val textView: TextView = itemView.findViewById(R.id.text)


    }


}
