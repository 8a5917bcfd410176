/*
 * Backs a spinner of Serviceques rows, each built from spinner_item as a title and a checkbox, and
 * the same builder draws both the closed view and the dropdown rows. Row views are reused through
 * a ViewHolder kept in the view's tag. Ticking a checkbox writes isSelected back into the caller's
 * own list, so that list ends up holding the selections.
 */
package `in`.soldatia.dlone.referral.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.referral.models.Serviceques

internal class Adapter(private val mContext: Context, resource: Int, objects: List<Serviceques>, s: String) :
    ArrayAdapter<Serviceques>(mContext, resource, objects) {

    // Items shown in the spinner
    private val listState: ArrayList<Serviceques>
    private val myAdapter: Adapter
    /**
     * True only while getCustomView sets the checkbox from the model, so the listener ignores that
     * change made by code.
     */
    private var isFromView = false

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)!!
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: ViewHolder
        var convertView = convertView
        if (convertView == null) {
            val layoutInflator = LayoutInflater.from(mContext)
            convertView = layoutInflator.inflate(R.layout.spinner_item, null)
            holder = ViewHolder()
            holder.mTextView = convertView.findViewById<View>(R.id.text) as TextView
            holder.mCheckBox = convertView.findViewById<View>(R.id.checkbox) as CheckBox
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The item must have a non-null isSelected on the next use or the !! throws.
        holder.mTextView?.setText(listState!![position].title)
        isFromView = true
        // The flag is raised around this assignment because a reused checkbox still has the
        // listener from its earlier row. Without the flag, that listener would copy this row's
        // value into the earlier row's item.
        holder.mCheckBox?.isChecked = listState!![position].isSelected!!
        isFromView = false
        // Row 0 shows only its title, with its checkbox hidden. Other rows must set VISIBLE again
        // because a reused view may come from row 0.
        if (position == 0) {
            holder.mCheckBox?.visibility = View.INVISIBLE
        } else {
            holder.mCheckBox?.visibility = View.VISIBLE
        }
        holder.mCheckBox?.tag = Integer.valueOf(position)


        // The listener is replaced on every bind, so a change is written to the item at the
        // position being drawn.
        holder.mCheckBox?.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView:CompoundButton, isChecked:Boolean) {
                val rowPosition = buttonView.tag as Int
                if (!isFromView) {
                    listState!![position].isSelected = isChecked
                }
            }
        })

        return convertView
    }

    private inner class ViewHolder {
        var mTextView: TextView? = null
        var mCheckBox: CheckBox? = null
    }

    init {
        // The caller's list is cast, not copied, so selections made here show in it. Construction
        // throws ClassCastException if that list is not an ArrayList.
        listState = objects as ArrayList<Serviceques>
        myAdapter = this
    }
}
