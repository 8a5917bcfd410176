/*
 * Shows each SurveyAnalytics entry as a row with its name and its select count drawn on a round
 * badge, red when the count is below 1 and green otherwise. Rows are inflated from
 * item_survey_analytics and bound by position straight from the list passed in, which the adapter
 * never copies, so callers that change that list must notify the adapter themselves.
 */
package `in`.soldatia.dlone.survey.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.survey.model.SurveyAnalytics

import java.util.ArrayList

class AnalyticsAdapter(val context : Context,private val listOfAnalytics: ArrayList<SurveyAnalytics>) : RecyclerView.Adapter<AnalyticsAdapter.Holder>() {

    class Holder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so binding a recycled row does not search the
         * layout again.
         */
        val name = itemView.findViewById<TextView>(R.id.name)
        val select = itemView.findViewById<Button>(R.id.select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_survey_analytics, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = listOfAnalytics[position]
        // For example, a select of 0 or less gives red and 1 or more gives green; both branches
        // set a background because a recycled holder keeps the previous row's badge.
        if (model.select < 1) {
            holder.select.setBackgroundResource(R.drawable.ic_circle_red)
        } else{
            holder.select.setBackgroundResource(R.drawable.ic_circle_green)
        }

        holder.select.text = model.select.toString()
        holder.name.text = model.name
    }

    override fun getItemCount(): Int {
        return listOfAnalytics.size
    }
}
