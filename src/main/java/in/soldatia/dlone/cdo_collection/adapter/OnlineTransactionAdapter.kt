/*
 * Lists online transactions through data binding. Each row's binding receives its transaction and
 * the layout fills its own fields, while the adapter only colours the status view by outcome.
 */
package `in`.soldatia.dlone.cdo_collection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.models.OnlineTransaction
import `in`.soldatia.dlone.databinding.SingleRowOnlineTransactionBinding

import java.util.ArrayList

class OnlineTransactionAdapter(private val context: Context, private val transactionList: ArrayList<OnlineTransaction>) : RecyclerView.Adapter<OnlineTransactionAdapter.OnlineTranHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineTranHolder {
        val binding = DataBindingUtil.inflate<SingleRowOnlineTransactionBinding>(
            LayoutInflater.from(context),
            R.layout.single_row_online_transaction, parent, false)
        return OnlineTranHolder(binding)
    }

    override fun getItemCount(): Int {
        return transactionList.size
    }

    override fun onBindViewHolder(holder: OnlineTranHolder, position: Int) {
        val transaction=transactionList[position]
        holder.binding.transaction=transaction
        // A status of "success" in any letter case, such as "SUCCESS", gets a green background,
        // and any other value, such as "failed", gets red. Both branches set a colour, so a
        // recycled row never keeps the colour of the row it showed before.
        if(transaction.status.equals("success",ignoreCase = true))
            holder.binding.status.setBackgroundResource(R.color.green_text)
        else
            holder.binding.status.setBackgroundResource(R.color.red_text)
    }
    inner class OnlineTranHolder(val binding: SingleRowOnlineTransactionBinding):RecyclerView.ViewHolder(binding.root)
}
