/*
 * Backs a spinner of Serviceques titles, using the questionprof layout for both the closed view
 * and the dropdown rows. Each row view is inflated once and then reused through a ViewHolder kept
 * in its tag. The title is refreshed on every bind from the list passed to the constructor.
 */
package `in`.soldatia.dlone.referral.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.referral.models.Serviceques

class QuestionAdapter  internal constructor(
    private val mContext: Context,
    resource: Int,
    objects: List<Serviceques>,
    s: String
) : ArrayAdapter<Serviceques>(mContext, resource, objects) {

    // Items shown in the spinner
    private val listState: ArrayList<Serviceques>
    private val myAdapter: QuestionAdapter
    private var isFromView = false

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)!!
    }

    /**
     * Inflates only when no view is offered for reuse; otherwise it takes the holder from the tag.
     * Every view passed back in must therefore have been made here.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val holder: QuestionAdapter.ViewHolder
        var convertView = convertView
        if (convertView == null) {
            val layoutInflator = LayoutInflater.from(mContext)
            convertView = layoutInflator.inflate(R.layout.questionprof, null)
            holder = ViewHolder()
            holder.mTextView = convertView.findViewById<View>(R.id.text) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as QuestionAdapter.ViewHolder
        }
        holder.mTextView?.setText(listState!![position].title)
        isFromView = true
        isFromView = false
        return convertView
    }

    private inner class ViewHolder {
        var mTextView: TextView? = null
           }

    init {
        // The caller's list is used as is, not copied. It must be an ArrayList, or construction
        // throws ClassCastException.
        listState = objects as ArrayList<Serviceques>
        myAdapter = this
    }
}
