/*
 * Shows the sales-order cart kept in the local database, totals it, and places the order. onCreate
 * reads the cart rows once into cartList, fills the price summary and the list, and wires the
 * place-order button. That button either posts the cart straight away as a SELF requisition or
 * first asks whether the order is for self or a customer. The customer path hands a copy of
 * cartList to SalesOrderBeneficiarySelectionActivity instead of posting. The adapter calls back
 * update and remove as lines change, and a successful post deletes the submitted rows and shows a
 * confirmation dialog.
 */
package `in`.soldatia.dlone.sales_order.activity

import android.app.Dialog
import android.content.DialogInterface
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_order.adapter.SalesOrderCartAdapter
import `in`.soldatia.dlone.sales_order.models.Product
import `in`.soldatia.dlone.sales_order.models.SalesCartModel
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Extends LocationTracker so the request can read its static lat, lng, altitude and accuracy
 * values, and implements the adapter's callback interface to hear about quantity changes and
 * removals.
 */
class SaleOrderCartActivity : LocationTracker(), SalesOrderCartAdapter.UpdateQuantity {
    private lateinit var parent: CoordinatorLayout
    private lateinit var cartDao: SalesOrderCartDao
    private var product: Product? = null
    /**
     * Loaded once in onCreate; the totals, the order request and the customer hand-off all read
     * this list.
     */
    var cartList: List<SalesCartModel> = ArrayList()
    lateinit var sessionManager: SessionManager
    /**
     * Read from the launching intent only when a product extra is present; when true, the
     * order-type dialog is always shown.
     */
    private var beneficiarySelection:Boolean = false
    private var eventFlag: String=""
    private var eventId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_sales_order)
        sessionManager = SessionManager(this)
        parent = findViewById(R.id.parent)
        val intent: Intent = intent
        if (intent.hasExtra("product")) {
            product = intent.getSerializableExtra("product") as Product
            beneficiarySelection = intent.getBooleanExtra(Constants.BENEFICIARY_SELECTION,false)
        }
        // Empty when no Event extra was sent; the place-order button uses this to choose between
        // posting directly and asking for the order type.
        eventFlag = intent.getStringExtra("Event") ?: ""
        eventId = intent.getLongExtra("EventId", 0)
        cartDao = AppDatabase.getDatabase(this).salesOrderCartDao()
        cartList = cartDao.all
        // With an empty cart, setPrices is skipped and the summary views keep whatever the layout
        // shows.
        if (cartList.isNotEmpty())
            setPrices()
        setupToolbar()
        setupCartList()
        findViewById<Button>(R.id.place_order).setOnClickListener {
            if (beneficiarySelection) {
                showOrderTypeDialog()
            } else {
                // Posts directly only when no Event extra was supplied; any non-empty value leads
                // to the order-type dialog.
                if (eventFlag.isEmpty() && eventFlag!="true"){
                    submitStockRequest()
                }else{
                    showOrderTypeDialog()
                }
            }
        }
    }
    private fun showOrderTypeDialog() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("Select Order Type")
        alert.setMessage("Please Select, For which you are placing an order?")
        alert.setPositiveButton("Self"){_,_->
            submitStockRequest()
        }
        // "Customer" does not post here; it passes the cart, event flag and event id on to
        // beneficiary selection and finishes, so Back does not return to this cart.
        alert.setNegativeButton("Customer") { _: DialogInterface?, _: Int ->
            if (cartList.isNotEmpty()) {
                val intent = Intent(this, SalesOrderBeneficiarySelectionActivity::class.java)
                // Copies the list into an ArrayList so it can travel as a Serializable extra.
                intent.putExtra("cart", ArrayList(cartList))
                intent.putExtra("Event",eventFlag)
                intent.putExtra("eventId",eventId)
                startActivity(intent)
                finish()
            } else {
                Snackbar.make(
                    parent,
                    AppController.getLanguageHashMap()["Cart_Blank_Error"]!!,
                    Snackbar.LENGTH_SHORT
                )
                    .show()
            }
        }
        val dialog = alert.create()
        dialog.show()
    }

    private fun submitStockRequest(){
        // An empty cart only shows the blank-cart message and sends nothing.
        if (cartList.isEmpty()) {
            Snackbar.make(
                parent,
                AppController.getLanguageHashMap()["Cart_Blank_Error"]!!,
                Snackbar.LENGTH_SHORT
            )
                .show()
            return
        }
        // The body carries the device IP, the last LocationTracker fix, type SELF, and a data
        // array with one entry per cart line holding item id, quantity, MRP, MOP and DLE price.
        val requestObject = JSONObject()
        try {
            requestObject.put("ipAddress",Utils.getLocalIpAddress())
            requestObject.put("lat",LocationTracker.lat)
            requestObject.put("lng",LocationTracker.lng)
            requestObject.put("altitude", LocationTracker.altitude)
            requestObject.put("accuracy", LocationTracker.accuracy)
            requestObject.put("type", "SELF")
            val requestArray = JSONArray()
            for (i in cartList.indices) {
                val orderObject = JSONObject()
                orderObject.put("itemId", cartList[i].productId)
                orderObject.put("qty", cartList[i].quantity)
                orderObject.put("mrp", cartList[i].mrpPrice)
                orderObject.put("mop", cartList[i].mopPrice)
                orderObject.put("dlePrice", cartList[i].dlePrice)
                requestArray.put(orderObject)
            }
            requestObject.put("data",requestArray)
            Log.e("Stock Reg. Params ", requestObject.toString())
            val url = "https://api.sales-orders.example/mobile/insertRequisition/v1"
            Log.e("Stock Reg. Url", url)
            val jsonObjectRequest: JsonObjectRequest = object : JsonObjectRequest(Method.POST,
                url, requestObject, Response.Listener { response ->
                    Log.e("Stock Reg. Res", response.toString())
                    try {
                        // A response flagged isError shows its msg and leaves the cart rows in
                        // place so the user can try again; any other parsed response counts as
                        // success.
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG)
                                .show()
                        } else {
                            // Deletes the rows that were submitted, then shows the confirmation.
                            cartDao.delete(ArrayList(cartList))
                            showOrderSuccessfulDialog()
                        }
                    } catch (e: JSONException) {
                        // A JSONException while reading the response is only printed, so the user
                        // sees no message.
                        e.printStackTrace()
                    }
                }, Response.ErrorListener { error ->
                    error.printStackTrace()
                    Snackbar.make(parent, "Order could not be placed. Please try again.", Snackbar.LENGTH_LONG)
                        .show()
                }) {
                // Volley calls this while sending; it adds the JWT session header plus the
                // language name, language id and IP.
                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    headers["Authorization"] = "JWT " + sessionManager.sessionToken
                    headers["language"] = sessionManager.selectedLanguage
                    headers["lang"] = sessionManager.languageId.toString()
                    headers["ipAddress"] = Utils.getLocalIpAddress()
                    // the session token is left out of the log
                    Log.e(SalesOrderBeneficiarySelectionActivity.TAG, (headers - "Authorization").toString())
                    return headers
                }
            }
            // A 30-second timeout with zero retries and no backoff multiplier, so the requisition
            // is attempted once.
            jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                0,
                0f
            )
            // The request runs asynchronously on the app-wide queue, and its result arrives on the
            // listeners above.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun showOrderSuccessfulDialog() {
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_order_successful)
        // The response can arrive after the activity has started finishing, so the dialog is shown
        // only while it is still active; the window setup below runs either way.
        if (!isFinishing)
            dialog.show()
        // Clears the default window background and stretches the dialog to full width.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val continueButton = dialog.findViewById<Button>(R.id.b_continue)
        val historyButton = dialog.findViewById<TextView>(R.id.history_link)
        continueButton.visibility = View.VISIBLE
        // Both actions dismiss the dialog and close this activity; the history link opens
        // SalesOrderHistory first.
        continueButton.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        historyButton.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, SalesOrderHistory::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The title comes from the translated language map; a missing key leaves it null.
        toolbar.title = AppController.getLanguageHashMap()["Cart"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupCartList() {
        val view: RecyclerView = findViewById(R.id.cart_list_view)
        view.layoutManager = LinearLayoutManager(this)
        val adapter =
            SalesOrderCartAdapter(cartList as ArrayList<SalesCartModel>, this)
        adapter.updateCartListener(this)
        view.adapter = adapter
    }

    /**
     * Sums units, and quantity × dlePrice, over all lines; each line's dlePrice must be non-null.
     * For example, lines of 2 at 50.0 and 1 at 30.0 give 3 items and an amount of 130.0, and with
     * the discount fixed at 0.0 the total is also 130.0.
     */
    private fun setPrices() {
        var amount = 0.0
        var quantity = 0
        for (i in cartList.indices) {
            quantity += cartList[i].quantity
            amount += cartList[i].quantity.toDouble() * cartList[i].dlePrice!!
        }
        val unformattedDiscount = 0.0
        findViewById<TextView>(R.id.amount).text =
                "" + Utils.toTwoDigitString(amount)
        findViewById<TextView>(R.id.discount).text =
                "" + Utils.toTwoDigitString(unformattedDiscount)
        findViewById<TextView>(R.id.total_amount).text =
                "" + Utils.toTwoDigitString(amount - unformattedDiscount)
        findViewById<TextView>(R.id.total_items).text = "Amount (" + quantity + " Items)"
    }

    /**
     * Adapter callback; recomputes the summary from whatever quantities the lines in cartList now
     * hold.
     */
    override fun update() {
        setPrices()
    }

    /**
     * Deletes the row by id from the database only; cartList and the totals are not touched here.
     */
    override fun remove(cartModel: SalesCartModel) {
        cartDao.delete(cartModel!!.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like Back, and every item is reported as handled.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return true
    }
}
