/*
 * Binds each Policy in the list to one payment row: a 1-based payment number, the date, the amount
 * due and the amount received, both prefixed with the rupee sign, and a completion label. The list
 * is held as given and row count follows its size.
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

class OrderPaymentAdapter(val context: Context,
                          val policyArrayList: ArrayList<Policy>)
    : RecyclerView.Adapter<OrderPaymentAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_order_payment, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return policyArrayList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val policy = policyArrayList[position]
        // Positions are 0-based but labels are 1-based, so the row at position 0 reads "Payment
        // 1".
        var emiPayment = "Payment ${position + 1}"
        holder.emiCount.text = emiPayment
        holder.emiDate.text = policy.date
        holder.amount.text = "${'\u20b9'}${policy.pay}"
        holder.receivedAmount.text = "${'\u20b9'}${policy.paid}"
        // The check ignores case, so "incomplete" also gives "Incomplete", and any other status
        // value, including an empty one, falls to the "  Complete" label.
        holder.status.text =
                if (policy.status.equals("INCOMPLETE", true)) "Incomplete" else "  Complete"
    }

    /**
     * Looks up the five row views once per holder, so binding only sets their text.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emiCount: TextView = itemView.findViewById(R.id.emi_count)
        val emiDate: TextView = itemView.findViewById(R.id.emi_date)
        val amount: TextView = itemView.findViewById(R.id.amount)
        val receivedAmount: TextView = itemView.findViewById(R.id.amount_received)
        val status: TextView = itemView.findViewById(R.id.status)
    }
}
