/*
 * Shows cart entries in a RecyclerView and lets the user change each entry's quantity with plus
 * and minus buttons or a typed value in a dialog. Each change updates the model held in cartList,
 * saves it through the SalesOrderCartDao taken from AppDatabase, redraws the row and reports to
 * the host through the UpdateQuantity listener. Lowering a quantity of 1 or less removes the entry
 * instead: the host is told through remove(), then the entry is deleted from the list. The host
 * must register a listener with updateCartListener before any button is tapped.
 */
package `in`.soldatia.dlone.tailor_sales.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.databinding.ItemSalesOrderCartBinding
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

class TailorOrderCartAdapter(
    private val cartList: ArrayList<SalesCartModel>?,
    val context: Context
) : RecyclerView.Adapter<TailorOrderCartAdapter.Holder>() {
    /**
     * Receives update() after every saved quantity change and remove() before an entry leaves the
     * list. Each handler dereferences it with !!, so it must be set before rows are tapped.
     */
    private var listener: UpdateQuantity? = null
    /**
     * Created once per adapter from the given context. Every click handler passes the changed
     * model to update() so the stored cart matches the list.
     */
    var cartDao: SalesOrderCartDao = AppDatabase.getDatabase(context).salesOrderCartDao()
    fun updateCartListener(updateQuantity: UpdateQuantity) {
        listener = updateQuantity
    }

    inner class Holder(val binding: ItemSalesOrderCartBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface UpdateQuantity {
        fun update()
        fun remove(cartModel: SalesCartModel?)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_sales_order_cart,
                parent,
                false
            ) as ItemSalesOrderCartBinding
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return cartList!!.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.cart = cartList!![position]

        // only the first image of the "|" separated list is shown
        val url = cartList!![position].productImage!!.split("|")[0]
        // Loads the chosen image, scaled to 328 by 240, into the row's image view.
        Utils.setImageBySize(
            url,
            328,
            240,
            context,
            holder.binding.productImage
        )

       holder.binding.addQuantity.setOnClickListener(View.OnClickListener {
         // A limit of exactly 1 blocks the increase and shows a toast with the limit. Every other
         // limit value lets the quantity rise by one.
         if(cartList[position].limit == 1){
             Toast.makeText(context,"Limit is : ${cartList[position].limit}",Toast.LENGTH_SHORT).show()
         }else {
             cartList[position].quantity += 1
             cartDao.update(cartList[position])
             notifyItemChanged(position)
             listener!!.update()
         }})

        holder.binding.removeQuantity.setOnClickListener(View.OnClickListener { v ->
            holder.binding.addQuantity.visibility = View.VISIBLE
            // Example: a quantity of 3 becomes 2 and is saved, while a quantity of 1 takes the
            // removal branch.
            if (cartList[position].quantity > 1) {
                cartList[position].quantity -= 1
                cartDao.update(cartList[position])
                notifyItemChanged(position)
                listener!!.update()
            } else if (cartList[position].quantity <= 1) {
                // remove() runs while the model is still in the list, so the host gets the entry
                // being dropped. The full refresh follows because every later row shifts up by
                // one.
                listener!!.remove(cartList[position])
                cartList.remove(cartList[position])
                notifyDataSetChanged()
                listener!!.update()
            }

        })

        holder.binding.quantity.setOnClickListener(View.OnClickListener { v ->
            if(cartList[position].limit == 1){
                Toast.makeText(context,"Limit is : ${cartList[position].limit}",Toast.LENGTH_SHORT).show()
            }else {
                // A new dialog is built on each tap of the quantity field. setCancelable(false)
                // leaves the submit and cancel buttons as the only ways to close it.
                val dialog = Dialog(context)
                dialog.setCancelable(false)
                dialog.setContentView(R.layout.dialog_update_quantity)
                dialog.show()
                // The window is styled after show(), so the transparent background and full-width
                // layout apply to the dialog already on screen.
                dialog.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // Shows the stored quantity next to the input so the user sees the value being
                // replaced.
                dialog.findViewById<TextView>(R.id.current_quantity)
                    .text = cartList[position].quantity.toString()
                dialog.findViewById<Button>(R.id.submit).setOnClickListener { v ->
                    if (dialog.findViewById<EditText>(R.id.enter_quantity).text.isNullOrEmpty() ||
                        dialog.findViewById<EditText>(R.id.enter_quantity).text.toString().toInt() < 1) {
                        dialog.findViewById<EditText>(R.id.enter_quantity).error =
                            "Please enter quantity"
                    } else {
                        // Any parsed value of 1 or more is stored as is. Non-numeric text or text
                        // outside the Int range makes toInt() throw.
                        cartList[position].quantity =
                            dialog.findViewById<EditText>(R.id.enter_quantity).text.toString().toInt()
                        cartDao.update(cartList[position])
                        notifyItemChanged(position)
                        listener!!.update()
                        dialog.dismiss()
                    }
                }
                dialog.findViewById<TextView>(R.id.cancel).setOnClickListener(View.OnClickListener { v ->
                    try {
                        // Hides the soft keyboard using the tapped cancel view's window token,
                        // then closes the dialog. If an exception is thrown first, it is printed
                        // and the dialog stays open.
                        val inputMethodManager =
                            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(
                            v?.windowToken,
                            0
                        )
                        dialog.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
        })

    }


}
