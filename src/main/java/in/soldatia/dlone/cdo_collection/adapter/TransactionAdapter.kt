/*
 * Shows a list of Transaction records as rows inflated from single_row_payment_collection, one row
 * per entry. onCreateViewHolder inflates a row, and TransactionHolder looks up its views once.
 * onBindViewHolder then fills those views from the entry at the given position. A row whose image
 * URL is non-empty loads the image with Picasso and opens FullScreenImage when tapped. A row with
 * an empty URL hides its image view.
 */
package `in`.soldatia.dlone.cdo_collection.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.FullScreenImage
import `in`.soldatia.dlone.cdo_collection.models.Transaction

class TransactionAdapter(
    private val transactionList: ArrayList<Transaction>,
    private val context: Context
) : RecyclerView.Adapter<TransactionAdapter.TransactionHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_row_payment_collection, parent, false)
        return TransactionHolder(view)
    }

    override fun getItemCount(): Int {
        return transactionList.size
    }

    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        val transaction = transactionList[position]
        // Every field is rewritten on each bind because a recycled holder still shows the previous
        // row's text. The label embeds the mode's string form, as in "Collected On (X)".
        holder.collectedOnText!!.text = "Collected On (" + transaction.mode.toString() + ")"
        holder.date!!.text = transaction.collectionDate
        holder.collectedByText!!.text = "Collected By"
        holder.collectedBy!!.text = transaction.collectedBy
        // The rupee sign is prepended to the integer form of the amount.
        holder.collectedAmount!!.text = "\u20b9" + transaction.amount.toInt()
        if (transaction.imageUrl.isEmpty()) {
            holder.image?.visibility = View.GONE
        } else {
            // VISIBLE must be set explicitly because a recycled holder may have been set to GONE
            // by an earlier row that had no image.
            holder.image?.visibility = View.VISIBLE
            Picasso.get().load(transaction.imageUrl).fit().into(holder.image)
            // The listener captures this bind's transaction and replaces any listener left from an
            // earlier bind. It passes the URL as a one-element array together with the online
            // flag.
            holder.image?.setOnClickListener {
                val imageIntent = Intent(context, FullScreenImage::class.java)
                imageIntent.putExtra("imageUrl", arrayOf(transaction.imageUrl))
                imageIntent.putExtra("online", true)
                context.startActivity(imageIntent)
            }
        }
    }

    inner class TransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var collectedOnText: TextView?
        var collectedByText: TextView?
        var date: TextView?
        var collectedAmount: TextView?
        var collectedBy: TextView?
        var image: ImageView? = null

        /**
         * The view lookups run once per holder so that binding does not repeat findViewById.
         */
        init {
            collectedOnText = itemView.findViewById(R.id.date_text)
            collectedByText = itemView.findViewById(R.id.PAYMENT_date_text)
            date = itemView.findViewById(R.id.date)
            collectedBy = itemView.findViewById(R.id.payment_date)
            collectedAmount = itemView.findViewById(R.id.tv_amount_due)
            image = itemView.findViewById(R.id.image)
        }
    }
}
