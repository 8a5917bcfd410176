/*
 * Lists invoices in a RecyclerView with one row layout that shows each invoice's id, date and
 * amount. Tapping a row opens InvoiceOrderActivity and passes the whole invoice as the "invoice"
 * extra.
 */
package `in`.soldatia.dlone.cdo_collection.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.activity.InvoiceOrderActivity
import `in`.soldatia.dlone.cdo_collection.models.Invoice

import java.util.ArrayList

class InvoiceAdapter(private val invoiceList: ArrayList<Invoice>,private val context: Context) : RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.single_row_invoice_list,parent,false)
        return InvoiceHolder(view)
    }

    override fun getItemCount(): Int {
        return invoiceList.size
    }

    override fun onBindViewHolder(holder: InvoiceHolder, position: Int) {
        val invoice=invoiceList[position]
        // The id and amount are joined into text without formatting, so invoiceId 1042 reads
        // "#1042" and the amount appears exactly as its value converts to a string.
        holder.invoiceId.text="#"+invoice.invoiceId
        holder.invoiceDate.text=invoice.date
        holder.invoiceAmount.text="\u20B9 "+invoice.amount
        // The click listener is replaced on each bind, so a recycled row always opens the invoice
        // it currently shows.
        holder.itemView.setOnClickListener {
            val intent=Intent(context,InvoiceOrderActivity::class.java)
            intent.putExtra("invoice",invoice)
            context.startActivity(intent)
        }
    }

    inner class InvoiceHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val invoiceId:TextView=itemView.findViewById(R.id.invoice_number)
        val invoiceDate:TextView=itemView.findViewById(R.id.invoice_date)
        val invoiceAmount:TextView=itemView.findViewById(R.id.invoice_amount)
    }
}
