/*
 * Shows a collection history list in a RecyclerView in which entries with type 0 become date
 * header rows and every other entry becomes a payee detail row. getItemViewType turns each entry's
 * type into a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills that layout from the same list entry. Tapping a detail row's payment area opens
 * DleTransactionActivity with the payeeId. Tapping its name area opens CdoPaymentActivity with the
 * whole model.
 */
package `in`.soldatia.dlone.cdo_collection.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.activity.CdoPaymentActivity
import `in`.soldatia.dlone.cdo_collection.activity.DleTransactionActivity
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.models.CollectionModel

import java.util.ArrayList

class CollectionHistoryAdapter(private val recentList: ArrayList<CollectionModel>, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.signle_row_header, parent, false)
            HeaderCollectionHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.single_row_collection_history, parent, false)
            DetailHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return recentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = recentList[position]
        // The cast relies on getItemViewType having read this same type field, so a type 0 entry
        // always arrives here with a HeaderCollectionHolder and any other entry with a
        // DetailHolder.
        if (recentList[position].type == 0) {
            (holder as HeaderCollectionHolder).header.text = model.date
        } else {
            (holder as DetailHolder).name.text = model.name
            holder.phone.text = model.phone
            // toInt drops the fractional part, so a collected amount of 250.75 reads "₹ 250".
            holder.collectedAmount.text = "\u20B9 " + model.lastCollectAmount.toInt()
            // The balance line shows only when pendingBalance is not exactly zero, so a balance of
            // 0.4 still shows and reads "Balance : ₹ 0". The GONE branch also hides the line on a
            // recycled row that showed one before.
            if ((model.pendingBalance).compareTo(0.0) != 0) {
                holder.balanceAmount.text = "Balance : \u20B9 " + model.pendingBalance.toInt()
                holder.balanceAmount.visibility = View.VISIBLE
            } else
                holder.balanceAmount.visibility = View.GONE
            Utils.setImage(model.picUrl, holder.imageView)
            // Both listeners are set again on every bind, so a recycled holder opens the entry now
            // at this position and not the one it showed before.
            holder.paymentLayout.setOnClickListener {
                val intent =Intent(context, DleTransactionActivity::class.java)
                intent.putExtra("payeeId", model.payeeId)
                context.startActivity(intent)
            }
            holder.nameLayout.setOnClickListener {
                val intent =Intent(context, CdoPaymentActivity::class.java)
                intent.putExtra("collectionModel", model)
                intent.putExtra("isCdoCollection", true)
                context.startActivity(intent)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (recentList[position].type == 0)
            0
        else
            1
    }

    inner class HeaderCollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.text)
    }

    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var paymentLayout = itemView.findViewById<LinearLayout>(R.id.payment_layout)
        var name: TextView = itemView.findViewById(R.id.name)
        var phone: TextView = itemView.findViewById(R.id.phone)
        var collectedAmount: TextView = itemView.findViewById(R.id.total_amount)
        var balanceAmount: TextView = itemView.findViewById(R.id.balance_amount)
        var imageView: CircularImageView = itemView.findViewById(R.id.user_image)
        var nameLayout: LinearLayout = itemView.findViewById(R.id.name_layout)

    }
}
