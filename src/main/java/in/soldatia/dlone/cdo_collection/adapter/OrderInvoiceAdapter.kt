/*
 * Lists the products of an order in a RecyclerView. Each row loads the product image through
 * Picasso and shows the name, quantity and MRP from the ProductModel entry it is given.
 */
package `in`.soldatia.dlone.cdo_collection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.sales_module.models.ProductModel

import java.util.ArrayList

class OrderInvoiceAdapter(
    private val productList: ArrayList<ProductModel>,
    private val context: Context
) : RecyclerView.Adapter<OrderInvoiceAdapter.OrderInvoiceHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderInvoiceHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.single_row_invoice_order, parent, false)
        return OrderInvoiceHolder(view)
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onBindViewHolder(holder: OrderInvoiceHolder, position: Int) {
        val model = productList[position]
        // Picasso shows the small placeholder until the image arrives, then scales the image to 60
        // by 60 pixels before setting it on the ImageView.
        Picasso.get().load(model.imageUrl).placeholder(R.drawable.ic_placeholder_small).resize(60, 60).into(holder.productImage)
        holder.productName.text = model.name
        // Quantity is made visible on every bind, whatever its value.
        holder.quantity.text = "Qty: ${model.quantity}"
        holder.quantity.visibility = View.VISIBLE
        // The price is mrpPrice as stored and is not multiplied by quantity, so a row reading
        // "Qty: 3" still shows a single MRP.
        holder.productPrice.text="\u20B9 ${model.mrpPrice}"
    }

    inner class OrderInvoiceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.product_image)
        val productName: TextView = itemView.findViewById(R.id.product_name)
        val productPrice: TextView = itemView.findViewById(R.id.price)
        val quantity: TextView = itemView.findViewById(R.id.quantity)
    }


}
