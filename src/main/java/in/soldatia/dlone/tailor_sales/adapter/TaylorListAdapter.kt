/*
 * Lists products in a RecyclerView, with one data-bound row for each entry in filterList. Each row
 * shows the first image from the product's "|"-separated image string, with a small placeholder
 * while it loads. Tapping a row starts TailorProductActivity and passes the chosen product and the
 * beneficiarySelection flag as extras, so the next screen receives both.
 */
package `in`.soldatia.dlone.tailor_sales.adapter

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
import `in`.soldatia.dlone.databinding.ItemTailorOrderProductBinding
import `in`.soldatia.dlone.tailor_sales.activity.TailorProductActivity
import `in`.soldatia.dlone.tailor_sales.models.TailorProduct

/**
 * beneficiarySelection is fixed when the adapter is constructed and passed unchanged to every
 * product screen it opens.
 */
class TaylorListAdapter(var filterList: ArrayList<TailorProduct>, var context: Context, val beneficiarySelection: Boolean):
    RecyclerView.Adapter<TaylorListAdapter.Holder>() {
    inner class Holder(val binding: ItemTailorOrderProductBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaylorListAdapter.Holder {
        val view = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_tailor_order_product,
            parent,
            false
        ) as ItemTailorOrderProductBinding
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: TaylorListAdapter.Holder, position: Int) {
        holder.binding.product = filterList[position]

        // set product image
        Utils.setImageInImageViewWithPlaceHolder(filterList[position].productImage.split("|").toTypedArray()[0],holder.binding.productImage,R.drawable.ic_placeholder_small)

        holder.binding.parent.setOnClickListener{
            val intent = Intent(context, TailorProductActivity::class.java)
            // Passing a TailorProduct through putExtra requires it to be a type that Intent extras
            // accept, such as Parcelable or Serializable. The position used is the one captured
            // when the row was bound.
            intent.putExtra("product",filterList[position])
            intent.putExtra(Constants.BENEFICIARY_SELECTION, beneficiarySelection)
            context.startActivity(intent)
        }
    }
}
