/*
 * Shows the locally stored sales cart, totals it, and posts it to the server as a requisition.
 * onCreate loads every cart row from the cart DAO into cartList, which the price summary, the list
 * adapter and the order request all read. The adapter calls back through UpdateQuantity: update
 * recomputes the totals and remove deletes a row from the database. Placing an order builds a JSON
 * body from cartList plus the device location and sends it with Volley. On a success response it
 * deletes the sent rows and shows a dialog whose buttons finish the activity.
 */
package `in`.soldatia.dlone.tailor_sales.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_order.activity.SalesOrderBeneficiarySelectionActivity
import `in`.soldatia.dlone.sales_order.activity.SalesOrderHistory
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.tailor_sales.adapter.TailorOrderCartAdapter
import `in`.soldatia.dlone.tailor_sales.adapter.TailorOrderCartAdapter.UpdateQuantity
import `in`.soldatia.dlone.tailor_sales.models.TailorProduct
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class TailorOrderCartActivity : LocationTracker(), UpdateQuantity {
    /**
     * Holds the rows read in onCreate. The type is nullable, but every use force-unwraps it, so it
     * must be assigned before any other method runs.
     */
    var cartList : List<SalesCartModel>? = arrayListOf()
    private var beneficiarySelection: Boolean = false
    private var product: TailorProduct? = null
    private lateinit var cartDao: SalesOrderCartDao
    private lateinit var parent: CoordinatorLayout
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_sales_order)

        sessionManager = SessionManager(this)

        parent = findViewById(R.id.parent)

        val intent = intent
        if (intent.hasExtra("product")) {
            product = intent.getSerializableExtra("product") as TailorProduct
            beneficiarySelection = intent.getBooleanExtra(Constants.BENEFICIARY_SELECTION, false)
        }

        cartDao = AppDatabase.getDatabase(this).salesOrderCartDao()
        cartList = cartDao.all

        // Totals are written only when the cart has rows, so an empty cart leaves the amount views
        // showing whatever the layout sets.
        if (!cartList!!.isEmpty()) {
            setPrices()
        }

        setupToolbar()
        setupCartList()

        // The emptiness check uses the in-memory list loaded in onCreate, not a fresh database
        // read.
        findViewById<Button>(R.id.place_order).setOnClickListener {
            if (cartList!!.isNotEmpty())
                    submitStockRequest()
            else
                Toast.makeText(this, "Cart is empty .", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showOrderTypeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select Order Type")
        builder.setMessage("Please Select, For which you are placing an order?")
        builder.setPositiveButton("Self") { _,_ -> submitStockRequest() }
        builder.setNegativeButton("Customer") { _,_ ->
            if(cartList!!.size > 0) {
                val list = ArrayList(cartList!!)
                val intent = Intent(this, SalesOrderBeneficiarySelectionActivity::class.java)
                intent.putExtra("cart", list as Serializable)
                startActivity(intent)
                finish()
            } else {
                Snackbar.make(parent, AppController.getLanguageHashMap()["Cart_Blank_Error"] as CharSequence, Snackbar.LENGTH_SHORT).show()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }
    
    private fun submitStockRequest() {
        val params = JSONObject()
        try {
            // The request body carries the local IP and the location fields lat, lng, altitude and
            // accuracy alongside the order, with the type fixed to SELF.
            params.put("ipAddress", Utils.getLocalIpAddress())
            params.put("lat", lat)
            params.put("lng", lng)
            params.put("altitude", altitude)
            params.put("accuracy", accuracy)
            params.put("type","SELF")

            // Builds one JSON object per cart row, in cartList order; for example, a row with
            // productId 12 and quantity 3 becomes an entry with itemId 12 and qty 3 plus its three
            // prices.
            val parameters = JSONArray()
            for (i in 0 until cartList!!.size) {
                val data = JSONObject()
                data.put("itemId", cartList!![i].productId)
                data.put("qty", cartList!![i].quantity)
                data.put("mrp", cartList!![i].mrpPrice)
                data.put("mop", cartList!![i].mopPrice)
                data.put("dlePrice", cartList!![i].dlePrice)

                parameters.put(data)
            }

            params.put("data", parameters)


            Log.e("Stock Reg. Params " , params.toString())

            val url = "https://api.orders.example/mobile/insertRequisition/v1"
            Log.e("Stock Reg. Url", url)

            val request = object : JsonObjectRequest(Request.Method.POST, url, params, Response.Listener<JSONObject> { response ->
                Log.e("Stock Reg. Res", response.toString())
                try {
                    // A response counts as failed only when it has isError set to true, and its
                    // msg is then shown. Any other body, including one without an isError key, is
                    // treated as success.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show()
                    } else {
                        // Deletes from the database the rows that cartList holds when the response
                        // arrives, then shows the success dialog. The in-memory list is not
                        // cleared here.
                        val sentCartList = ArrayList<SalesCartModel>(cartList!!)
                        cartDao.delete(sentCartList)
                        showOrderSuccessfulDialog()
                    }

                } catch (e: JSONException) {
                    // A JSON error while reading the response is only printed, so neither a
                    // snackbar nor the success dialog appears.
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                // Any Volley failure, such as a timeout, a connection error or an error status,
                // ends here with a generic message, and the cart rows stay in the database.
                Snackbar.make(parent, "Order could not be placed. Please try again.", Snackbar.LENGTH_LONG).show()
            }) {

                // Every request carries the session token as a JWT Authorization header, plus the
                // selected language, the numeric language id turned into a string, and the local
                // IP address.
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = HashMap<String,String>()
                    headers["Authorization"] = "JWT " + sessionManager.sessionToken
                    val selectedLanguage = sessionManager.selectedLanguage
                    headers["language"] = selectedLanguage
                    headers["lang"] = sessionManager.languageId.toString() + ""
                    val localIpAddress = Utils.getLocalIpAddress()
                    headers["ipAddress"] = localIpAddress
                    // The session token is kept out of the log
                    Log.e(SalesOrderBeneficiarySelectionActivity.TAG, headers.filterKeys { it != "Authorization" }.toString())

                    return headers
                }
            }
            // Uses a 30-second timeout with zero retries and no backoff, so Volley never re-sends
            // a timed-out POST and a requisition is not submitted twice.
            request.retryPolicy = DefaultRetryPolicy(30000, 0,0f)
            AppController.getInstance().addToRequestQueue(request)
        } catch (ex: JSONException) {
            // Catches a failure while building the JSON body; in that case the request is never
            // queued.
            ex.printStackTrace()
        }
    }

    private fun showOrderSuccessfulDialog() {
        val dialog = Dialog(this)
        // The dialog is not cancelable, so it closes only through its two buttons, and each of
        // them also finishes the activity.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_order_successful)
        // Showing a dialog on a finishing activity fails in Android, so the dialog is shown only
        // while the activity is still alive.
        if (!isFinishing)
            dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val b_continue = dialog.findViewById<Button>(R.id.b_continue)
        // The continue button is made visible explicitly so this dialog always offers both exits.
        b_continue.visibility = View.VISIBLE
        b_continue.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<TextView>(R.id.b_history).setOnClickListener{
            dialog.dismiss()
            startActivity(Intent(this, SalesOrderHistory::class.java))
            finish()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title comes from the shared language map under the key Cart, so it follows the
        // user's selected language.
        toolbar.title = AppController.getLanguageHashMap()["Cart"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupCartList() {
        val cartListView = findViewById<RecyclerView>(R.id.cart_list_view)
        cartListView.layoutManager = LinearLayoutManager(this)
        val adapter = TailorOrderCartAdapter(cartList as ArrayList<SalesCartModel>?, this)
        adapter.updateCartListener(this)
        cartListView.adapter = adapter
    }

    /**
     * Sums quantity and quantity times dlePrice over all rows; for example, rows of 2 at 150.0 and
     * 1 at 99.5 give 3 items and 399.5.
     */
    private fun setPrices() {
        var totQty = 0
        var totPrice = 0.0
        for (i in cartList!!.indices) {
            totQty += cartList!![i].quantity
            // Every row must have a non-null dlePrice, or the force-unwrap throws while the totals
            // are being computed.
            totPrice += cartList!![i].quantity * cartList!![i].dlePrice!!
        }
        findViewById<TextView>(R.id.amount).text = Utils.toTwoDigitString(totPrice).toString()
        // The discount is always shown as zero, so the total amount equals the plain sum.
        findViewById<TextView>(R.id.discount).text =  Utils.toTwoDigitString(0.0).toString()
        findViewById<TextView>(R.id.total_amount).text = "" + Utils.toTwoDigitString(totPrice - 0.0)
        findViewById<TextView>(R.id.total_items).text = "Amount (" + totQty + " Items)"
    }

    /**
     * Called by the adapter after a quantity changes, and re-reads cartList to refresh the summary
     * views.
     */
    override fun update() {
        setPrices()
    }

    override fun remove(cartModel: SalesCartModel?) {
        // Deletes the row from the database by its id and requires a non-null model. It does not
        // recompute the totals itself.
        cartDao.delete(cartModel!!.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as back, and the method reports every item as handled.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }
}
