/*
 * Lists the sales-order cart and lets the user change each item's quantity with plus and minus
 * buttons or by typing a value in a dialog. Every change is written to the cart table through
 * SalesOrderCartDao, then the row is redrawn and the registered UpdateQuantity listener is told,
 * so the owner can refresh what depends on the cart. When the minus button is pressed at a
 * quantity of one, the listener's remove is called and the item is then taken out of the list.
 * updateCartListener must be called before any row is tapped, because the handlers call the
 * listener with a non-null assertion.
 */
package `in`.soldatia.dlone.sales_order.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemSalesOrderCartBinding
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class SalesOrderCartAdapter(private val cartList: ArrayList<SalesCartModel>?, val context: Context) :
    RecyclerView.Adapter<SalesOrderCartAdapter.Holder>() {

    private var listener: UpdateQuantity? = null

    /**
     * Obtained once in init from the shared AppDatabase and used for every quantity write.
     */
    var cartDao : SalesOrderCartDao

    init {
        cartDao = AppDatabase.getDatabase(context).salesOrderCartDao()
    }


    fun updateCartListener(updateQuantity: UpdateQuantity) {
        listener = updateQuantity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_sales_order_cart,
            parent,
            false
        )

        return Holder(itemBinding as ItemSalesOrderCartBinding)
    }

    override fun getItemCount(): Int {
        // The adapter expects a non-null list here and in onBindViewHolder, because both assert
        // it.
        return cartList!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.cart = cartList!![position]

        // Shows the first '|'-separated image path at 328 by 240.
        Utils.setImageBySize(
            cartList!![position].productImage!!.split("|")[0],
            328,
            240,
            context,
            holder.binding.productImage
        )



        holder.binding.addQuantity.setOnClickListener {
            // The model is changed in place, persisted, redrawn and then reported to the listener,
            // so a quantity of 2 becomes 3.
            cartList[position].quantity = cartList[position].quantity + 1

            cartDao.update(cartList[position])
            notifyItemChanged(position)

            listener!!.update()
        }

        holder.binding.removeQuantity.setOnClickListener {
            // A quantity above one drops by one, for example from 3 to 2. At exactly one the item
            // is removed instead of going down to zero.
            if (cartList[position].quantity > 1) {
                cartList[position].quantity = cartList[position].quantity - 1

                cartDao.update(cartList[position])

                notifyItemChanged(position)

                listener!!.update()
            } else if (cartList[position].quantity == 1) {

                // remove is called while the item is still in the list. The item is then dropped
                // and the whole list is redrawn, because every later position shifts down by one.
                listener!!.remove(cartList[position])
                cartList.remove(cartList[position])
                notifyDataSetChanged()
                listener!!.update()
            }
        }
        holder.binding.quantity.setOnClickListener {
            val dialog = Dialog(context)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_update_quantity)

            dialog.show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            dialog.findViewById<TextView>(R.id.current_quantity).text = cartList[position].quantity.toString()

            dialog.findViewById<Button>(R.id.submit).setOnClickListener {
                // An empty field or a number below one keeps the dialog open and shows an error,
                // so 0 is rejected. A value such as 5 replaces the current quantity outright
                // rather than adding to it.
                if (dialog.findViewById<EditText>(R.id.enter_quantity).text.isNullOrEmpty() ||
                    dialog.findViewById<EditText>(R.id.enter_quantity).text.toString().toInt() < 1) {
                    dialog.findViewById<EditText>(R.id.enter_quantity).error = "Please enter quantity"
                } else {
                    cartList[position].quantity = dialog.findViewById<EditText>(R.id.enter_quantity).text.toString().toInt()

                    cartDao.update(cartList[position])
                    notifyItemChanged(position)
                    listener!!.update()
                    dialog.dismiss()
                }
            }

            dialog.findViewById<TextView>(R.id.cancel).setOnClickListener {
                // Hides the soft keyboard using the cancel button's window token before the dialog
                // closes. Any exception is only printed.
                try {
                    val inputMethodManager: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(it?.windowToken, 0)
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Callbacks for the cart's owner: update follows every quantity change and removal, and remove
     * receives the item just before it leaves the list.
     */
    interface UpdateQuantity {
        fun update()

        fun remove(cartModel: SalesCartModel)
    }

    inner class Holder(val binding: ItemSalesOrderCartBinding) : RecyclerView.ViewHolder(binding.root)
}
