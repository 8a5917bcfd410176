/*
 * Renders each Policy as one line of text in one of two modes. By default, pay is treated as a
 * percentage of mrpPrice, formatted as Indian-rupee currency, with row 0 labelled as the down
 * payment and later rows given their day offset. With isOrderHistory set, rows show each policy's
 * date and raw pay value instead.
 */
package `in`.soldatia.dlone.sales_module.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.sales_order.models.Policy
import java.text.NumberFormat
import java.util.Locale

/**
 * isOrderHistory is mutable, but a change only shows on rows bound after it.
 */
class PolicyInfoAdapter(val context: Context, private val listOfPolicyInfo: ArrayList<Policy>,
                        val mrpPrice: Double, var isOrderHistory: Boolean = false)
    : RecyclerView.Adapter<PolicyInfoAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var layout = LayoutInflater.from(context).inflate(R.layout.layout_policy_info, parent, false)
        return Holder(layout)
    }

    override fun getItemCount(): Int {
        return listOfPolicyInfo.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        var format = NumberFormat.getCurrencyInstance(Locale("en", "IN"))
        // Example: mrpPrice 50000.0 and pay 20 give 50000 × 20 / 100 = 10000.0, which the en-IN
        // formatter renders as rupee currency.
        val downPayment = mrpPrice * listOfPolicyInfo[position].pay / 100
        val currencyAmount = format.format(downPayment)
        if (isOrderHistory) {
            // Row 0 is the down payment, so later rows keep their position as the number: position
            // 1 is "Payment Date 1".
            val contentText = if (position == 0) {
                "Down Payment Date : ${listOfPolicyInfo[position].date} " +
                        "\n Amount : ${listOfPolicyInfo[position].pay} "
            } else {
                "Payment Date $position : ${listOfPolicyInfo[position].date} " +
                        "\n Amount : ${listOfPolicyInfo[position].pay}"
            }
            holder.text.text = contentText

        } else {
            val contentText = if (position == 0) {
                "Down Payment : $currencyAmount "
            } else {
                "Payment $position : $currencyAmount after ${listOfPolicyInfo[position].day} days"
            }
            holder.text.text = contentText

        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView.findViewById<TextView>(R.id.text)
    }

}
