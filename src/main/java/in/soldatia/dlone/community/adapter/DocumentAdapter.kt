/*
 * Lists CommunityDocument entries in an AdapterView, with one TextView per row holding the
 * document name. getView inflates a row once, keeps a Holder in the view's tag, and reuses both
 * when a recycled view arrives. getItemId exposes the document's type id, so a selected row gives
 * that id to the caller.
 */
package `in`.soldatia.dlone.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.CommunityDocument

class DocumentAdapter(val documentList: List<CommunityDocument>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        if (convertView == null) {
            view =
                LayoutInflater.from(parent!!.context).inflate(R.layout.layout_textview, parent, false)
            holder = Holder(view)
            view.tag = holder

        } else {

            view = convertView
            holder = convertView.tag as Holder

        }

        holder.textView.text = documentList[position].documentName

        return view
    }

    override fun getItem(position: Int): Any {
        return documentList[position]
    }

    override fun getItemId(position: Int): Long {
        // documentTypeId must be non-null for every shown item, or the !! throws when the widget
        // asks for an id.
        return documentList[position].documentTypeId!!
    }

    override fun getCount(): Int {
        return documentList.size;
    }

    inner class Holder(itemView: View) {
        val textView: TextView = itemView.findViewById(R.id.text)


    }

}
