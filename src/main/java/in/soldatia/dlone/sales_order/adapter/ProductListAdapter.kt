/*
 * Shows sales-order products in a RecyclerView and opens ProductActivity for the product that is
 * tapped. Each row is inflated from item_sales_order_product, bound to its Product through data
 * binding and given a 72 by 72 thumbnail. The click handler passes on the product together with
 * the beneficiary-selection flag, event flag and event id that the adapter was constructed with.
 */
package `in`.soldatia.dlone.sales_order.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemSalesOrderProductBinding
import `in`.soldatia.dlone.sales_order.activity.ProductActivity
import `in`.soldatia.dlone.sales_order.models.Product

class ProductListAdapter(
        var filterList: ArrayList<Product>,
        var context: Context,
        val beneficiarySelection: Boolean,
        var eventFlag: String,
        var eventId: Long
) : RecyclerView.Adapter<ProductListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.item_sales_order_product, parent, false)

        return Holder(itemBinding as ItemSalesOrderProductBinding)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        holder.binding.product = filterList[position]

        // productImage holds one or more paths separated by '|', and only the first is shown:
        // "a.jpg|b.jpg" loads a.jpg, while a value without '|' is used whole.
        Utils.setImageBySize(filterList[position].productImage.split("|")[0], 72, 72, context, holder.binding.productImage)

        holder.binding.parent.setOnClickListener {
            val intent = Intent(context, ProductActivity::class.java)

            // The Product is read from filterList when the row is tapped, using the position
            // captured when the row was bound.
            intent.putExtra("product", filterList[position])
            intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
            intent.putExtra("Event", eventFlag)
            intent.putExtra("EventId", eventId)
            context.startActivity(intent)
        }
    }

    inner class Holder(val binding: ItemSalesOrderProductBinding) : RecyclerView.ViewHolder(binding.root)

}
