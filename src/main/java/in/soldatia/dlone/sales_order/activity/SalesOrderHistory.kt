/*
 * Shows an order history as an expandable, searchable list and records online payments made
 * against those orders. On creation it reads an optional workforce id and queues two Volley GETs.
 * The history response is parsed into orderList, which the adapter built in setupExpendableList
 * displays. Cancel reasons are stored through the local cart DAO. The adapter calls back through
 * requestRefresh to reload the history, and a payment result arriving in onActivityResult is
 * posted as a collection, followed by a success or failure dialog. transactionId is generated once
 * per creation and shared by the adapter and the payment post, so setupExpendableList must run
 * before any payment result is handled.
 */
package `in`.soldatia.dlone.sales_order.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.controller.toTwoDigitString
import `in`.soldatia.dlone.controller.toTwoDigitValue
import `in`.soldatia.dlone.sales_module.activities.OrderHistoryActivity
import `in`.soldatia.dlone.sales_module.adapter.OrderHistoryAdapter
import `in`.soldatia.dlone.sales_module.models.OrderHistory
import `in`.soldatia.dlone.sales_module.models.ProductModel
import `in`.soldatia.dlone.sales_order.models.CancelReason
import `in`.soldatia.dlone.sales_order.models.OrderTrack
import `in`.soldatia.dlone.sales_order.storage.SalesOrderCartDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SalesOrderHistory : AppCompatActivity(), OrderHistoryAdapter.OnUpdate {
    lateinit var TAG: String
    private var parent: CoordinatorLayout? = null
    /**
     * -1 means no workforceId extra was passed; getOrderHistory then sends the URL without a query
     * string.
     */
    var wfId: Long = -1
    /**
     * Cleared on every history response and refilled by parseData; the adapter is notified after
     * each change so the list redraws.
     */
    private val orderList = ArrayList<OrderHistory>()
    lateinit var sessionManager: SessionManager
    private lateinit var cartDao: SalesOrderCartDao
    private var historyAdapter: OrderHistoryAdapter? = null
    /**
     * Set only in onActivityResult; makePaymentRequest and showSuccessDialog read it, so they must
     * not run before a payment result has arrived.
     */
    lateinit var amount: String
    /**
     * Order id from the latest payment result, or 0 when the result carried no orderId extra.
     */
    var orderid: Long = 0
    /**
     * Built in setupExpendableList and reused for every payment made during this activity's
     * lifetime.
     */
    private lateinit var transactionId: String

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_sales_order_history)
        sessionManager = SessionManager(this)
        if (intent != null) {
            if (intent.hasExtra("workforceId")) {
                wfId = intent.getLongExtra("workforceId", -1)
            }
        }
        cartDao = AppDatabase.getDatabase(this).salesOrderCartDao()
        parent = findViewById(R.id.parent)
        setupToolbar()
        // Both requests are asynchronous and Volley delivers responses on the main thread, so the
        // adapter created on the next line normally exists by the time parsing runs; the listeners
        // still reach it through safe calls.
        getOrderHistory()
        setupExpendableList()
        getCancelReasonHistory()
    }

    @SuppressLint("LogNotTimber")
    private fun getCancelReasonHistory() {
        // Plain GET with no parameters; the reasons are fetched on each creation and handed to the
        // DAO.
        val url = "https://api.sales.example/mobile/getCancelReasonList/v1"
        val postRequest = object : StringRequest(Request.Method.GET,
                url,
                Response.Listener { response ->
                    Log.e("Cancel reason res", response)
                    try {
                        val `object` = JSONObject(response)
                        // A missing isError key counts as success; only an explicit true shows msg
                        // instead of reading data.
                        if (`object`.has("isError") && `object`.getBoolean("isError")) {
                            Snackbar.make(parent!!, `object`.getString("msg"), Snackbar.LENGTH_LONG).show()
                        } else {
                            val reasonArray = `object`.getJSONArray("data")
                            parseCancelReason(reasonArray)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { e -> e.printStackTrace() }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "" + sessionManager.languageId
                headers["ipAddress"] = (Utils.getLocalIpAddress())
                // Authorization is filtered out so the session token is not written to the log.
                Log.e(OrderHistoryActivity.TAG, headers.filterKeys { it != "Authorization" }.toString())
                return headers
            }
        }

        // 30-second timeout, zero retries and a zero backoff multiplier, so each request is
        // attempted once; the other two requests use the same policy.
        postRequest.retryPolicy = DefaultRetryPolicy(
                30000, 0,
                0f)
        AppController.getInstance().addToRequestQueue(postRequest)
    }

    @SuppressLint("LogNotTimber")
    private fun parseCancelReason(reasonArray: JSONArray) {

        val reasons = ArrayList<CancelReason>()
        for (i in 0 until reasonArray.length()) {
            val reasonObj = reasonArray.getJSONObject(i)
            // Both keys are required; a missing one throws JSONException, which the listener
            // catches, and nothing is stored because the insert runs only after the loop.
            val cReson = CancelReason(reasonObj.getLong("orderReasonListId"),
                    reasonObj.getString("reason"))
            reasons.add(cReson)
        }

        // All reasons are written in one call; an empty data array passes an empty list.
        cartDao.insertAllReason(reasons)
    }

    private fun setupExpendableList() {
        val expandedListView = findViewById<ExpandableListView>(R.id.expanded_layout)
        // The id is the user id, an underscore and the current epoch milliseconds, e.g. user 42 at
        // 1700000000000 gives "42_1700000000000".
        transactionId = sessionManager.userId.toString() + "_" + System.currentTimeMillis().toString()
        historyAdapter = OrderHistoryAdapter(orderList, this, wfId, transactionId)
        historyAdapter?.setListener(this)
        expandedListView.setAdapter(historyAdapter)
    }

    @SuppressLint("LogNotTimber")
    private fun getOrderHistory() {
        var url = "https://api.sales.example/mobile/getRequisitionHistory/v1"
        // With role "X" and wfId 7 the URL ends in "?type=X&wfId=7"; the role is appended as is,
        // without URL encoding.
        if (wfId != -1L) {
            url += "?type=" + sessionManager.role + "&wfId=" + wfId
        }

        Log.e(OrderHistoryActivity.TAG, url)
        val postRequest = object : StringRequest(Request.Method.GET,
                url,
                Response.Listener { response ->
                    Log.e(OrderHistoryActivity.TAG, response)
                    try {
                        // The list is cleared before parsing, so an error body or a JSON failure
                        // both leave it empty, and the notify calls in those branches redraw that
                        // empty state. If parseData throws partway, orders added before the bad
                        // one stay in the list.
                        orderList.clear()
                        val `object` = JSONObject(response)
                        if (`object`.has("isError") && `object`.getBoolean("isError")) {
                            historyAdapter?.notifyDataSetChanged()
                            Snackbar.make(parent!!, `object`.getString("msg"), Snackbar.LENGTH_LONG).show()
                        } else {
                            val orders = `object`.getJSONArray("data")
                            parseData(orders)
                        }
                    } catch (e: JSONException) {
                        historyAdapter?.notifyDataSetChanged()
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { e ->
                    e.printStackTrace()
                    // Network failures leave orderList untouched and show a fixed message instead
                    // of a server msg.
                    Snackbar.make(parent!!, "Unable to load order history", Snackbar.LENGTH_LONG).show()
                }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "" + sessionManager.languageId
                headers["ipAddress"] = (Utils.getLocalIpAddress())
                Log.e(OrderHistoryActivity.TAG, headers.filterKeys { it != "Authorization" }.toString())
                return headers
            }
        }

        postRequest.retryPolicy = DefaultRetryPolicy(
                30000, 0,
                0f)
        AppController.getInstance().addToRequestQueue(postRequest)
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(JSONException::class)
    private fun parseData(orders: JSONArray) {
        // Every order needs order_id, type, orderStatus, orderDate, sum, collected, products and
        // trackingData; any missing key throws and stops the loop.
        for (i in 0 until orders.length()) {
            val orderObj = orders.getJSONObject(i)
            val orderHistory = OrderHistory()
            orderHistory.cartId = orderObj.getLong("order_id")
            // Optional: a missing or JSON-null paymentStatus keeps whatever default OrderHistory
            // holds.
            if (orderObj.has("paymentStatus") && !orderObj.isNull("paymentStatus"))
                orderHistory.paymentStatus = orderObj.getInt("paymentStatus")
            orderHistory.setOrderType(orderObj.getString("type"))
            orderHistory.setOrderStatus(orderObj.getString("orderStatus"))
            // Customer orders show the customer's first and last name, followed by the orderType
            // value in parentheses. Any other type shows the session user's own name in the same
            // format. Only customer orders set customerAutoId and customerMobile.
            if (orderObj.has("type") && orderObj.getString("type").equals("CUSTOMER", true)) {
                orderHistory.customerAutoId = orderObj.getString("customerAutoId")
                orderHistory.customerName = orderObj.getString("customerFirstName") + " " + orderObj.getString("customerLastName") + " (" + orderHistory.orderType + ")"
                orderHistory.customerMobile = orderObj.getString("customerMobile")
            } else {
                orderHistory.customerName = "" + sessionManager.firstName + " " + sessionManager.lastName + " (" + orderHistory.orderType + ")"
            }

            orderHistory.orderDate = orderObj.getString("orderDate")
            orderHistory.orderAmount = orderObj.getDouble("sum").toTwoDigitValue().toString()
            // Optional at order level, while each product's margin below is required.
            if (orderObj.has("margin")) {
                orderHistory.orderMargin = orderObj.getDouble("margin").toTwoDigitValue().toString()
            }
            // collected goes straight through toTwoDigitString, whereas the other amounts go
            // through toTwoDigitValue and then toString.
            orderHistory.collectedAmount = orderObj.getDouble("collected").toTwoDigitString()

            val productList = ArrayList<ProductModel>()
            val products = orderObj.getJSONArray("products")
            for (j in 0 until products.length()) {
                val productObj = products.getJSONObject(j)
                val productModel = ProductModel()
                productModel.id = productObj.getLong("productId")
                productModel.name = productObj.getString("productName")
                productModel.quantity = productObj.getInt("qty")
                val productUrls = productObj.getString("productImage")
                // Kotlin's split with a String delimiter is literal, not a regex. "a.jpg|b.jpg"
                // gives two URLs, a value without a pipe gives one, and an empty string gives a
                // single empty entry.
                productModel.productUrl = productUrls.split("|").toTypedArray()
                productModel.soldPrice = productObj.getDouble("amount").toTwoDigitValue()
                productModel.mrpPrice = productObj.getDouble("mrp").toTwoDigitValue()
                productModel.mopPrice = productObj.getDouble("mop").toTwoDigitValue()
                productModel.dlePrice = productObj.getDouble("dlePrice").toTwoDigitValue()
                productModel.margin = productObj.getDouble("margin").toTwoDigitValue()
                productList.add(productModel)
            }

            val orderTracks = ArrayList<OrderTrack>()
            // Required key; an empty array yields an order with no tracking steps.
            val trackingData = orderObj.getJSONArray("trackingData")
            for (j in 0 until trackingData.length()) {
                val orderTrack = OrderTrack()
                val trackObj = trackingData.getJSONObject(j)
                orderTrack.trackStatus = trackObj.getString("status")
                orderTrack.date = trackObj.getString("time")
                orderTracks.add(orderTrack)
            }

            orderHistory.tracks = orderTracks
            orderHistory.productList = productList
            orderList.add(orderHistory)
        }

        // The adapter is notified once after all orders are added, not once per order.
        historyAdapter?.notifyDataSetChanged()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title comes from the language map under the "Order_History" key.
        toolbar.title = AppController.getLanguageHashMap().get("Order_History")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu!!.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        // The searchable configuration is looked up for this activity's own component.
        val searchableInfo = searchManager.getSearchableInfo(componentName)
        searchView.setSearchableInfo(searchableInfo)
        // Removes the default width cap so the expanded search field can span the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Filtering runs on submit and on every text change. Returning false leaves the
                // SearchView's default handling in place. historyAdapter must already exist, which
                // holds because onCreate builds it.
                historyAdapter!!.getFilter().filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                historyAdapter!!.getFilter().filter(newText)
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Every item is reported as handled by the final return, not only the home button.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Called by the adapter through OnUpdate with a server response; a null argument throws at the
     * !! check. A success response reloads the whole history.
     */
    override fun requestRefresh(`object`: JSONObject?) {
        if (`object`!!.has("isError") && `object`.getBoolean("isError")) {
            Snackbar.make(parent!!, `object`.getString("msg"), Snackbar.LENGTH_LONG).show()
        } else {
            getOrderHistory()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the payment screen
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // Read as a Serializable and later turned into text with toString, so a missing extra
            // is sent as the string "null".
            val status = data?.getSerializableExtra("status")
            val response = data?.getStringExtra("response")
            data?.getStringExtra("merchantResponse")
            // A result without an amount extra throws here, before any request is made.
            amount = data?.getStringExtra("amount")!!
            orderid = data?.getLongExtra("orderId", 0)!!
            // With an empty or missing response, amount and orderid are still updated, but no
            // request is sent and no dialog is shown.
            if (!response.isNullOrEmpty()) {
                makePaymentRequest(transactionId, status.toString(), response)
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private fun makePaymentRequest(transactionId: String, status: String, payUResponse: String) {
        // The collection is recorded as an ONLINE requisition payment by the session user, with
        // empty image and cheque fields and the raw gateway response attached.
        val params = JSONObject()
        val payeeId: Long = sessionManager.userId
        params.put("payeeId", payeeId)
        params.put("amount", amount)
        params.put("remarks", "payment done")
        params.put("collectionDate", Utils.getTimestamp())
        params.put("mode", "ONLINE")
        params.put("imageUrl", "")
        params.put("chequeNumber", "")
        // This is the same transactionId that was handed to the adapter when the list was built.
        params.put("txnId", transactionId)
        params.put("status", status)
        params.put("orderId", orderid)
        params.put("payuResponse", payUResponse)
        params.put("salesType", "requisition")

        val request = object : JsonObjectRequest(Request.Method.POST,
                "https://api.sales.example/mobile/submitMyCollection/v1",
                params,
                Response.Listener { response ->
                    Log.e("CDO Response ", response.toString())
                    // The server's status is compared ignoring case. A stored "Failure" payment
                    // still gets the failed dialog.
                    if (response.has("status") && response.getString("status").equals("success", true) && status.equals("Success", true)) {
                        // The success dialog reads the amount field set by onActivityResult.
                        showSuccessDialog(transactionId)
                    } else {
                        showFailedDialog(transactionId)
                    }
                },
                Response.ErrorListener { e ->
                    e.printStackTrace()
                    // Any Volley error, including a timeout after the single attempt, shows the
                    // failed dialog.
                    showFailedDialog(transactionId)
                }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "" + sessionManager.languageId
                headers["ipAddress"] = (Utils.getLocalIpAddress())
                return headers
            }
        }

        request.retryPolicy = DefaultRetryPolicy(
                30000, 0,
                0f)
        AppController.getInstance().addToRequestQueue(request)
    }

    private fun showFailedDialog(transactionId: String) {
        // The failed dialog can be cancelled, and its link only dismisses it; the history is not
        // reloaded.
        val syncingDailog = Dialog(this)
        syncingDailog.setCancelable(true)
        syncingDailog.setContentView(R.layout.dialog_failed_payment)
        // When the activity is finishing, show is skipped, but the window is still configured
        // below.
        if (!isFinishing) {
            syncingDailog.show()
        }
        syncingDailog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        syncingDailog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val transactionHistory: TextView = syncingDailog.findViewById(R.id.transaction_history)
        transactionHistory.setOnClickListener {
            syncingDailog.dismiss()
        }
    }

    private fun showSuccessDialog(transactionId: String) {
        val syncingDailog = Dialog(this)
        // The dialog is not cancellable, so the CLOSE link is the only way out. That link reloads
        // the history before dismissing.
        syncingDailog.setCancelable(false)
        syncingDailog.setContentView(R.layout.dialog_success_payment)
        if (!isFinishing) {
            syncingDailog.show()
        }
        syncingDailog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        syncingDailog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val successMessage: TextView = syncingDailog.findViewById(R.id.success_message)
        // With transactionId "42_1700000000000" and amount "500" the text reads "Your payment
        // against Transaction no. 42_1700000000000 of Rs. 500 has been successful".
        successMessage.text = "Your payment against Transaction no. " + transactionId + " of Rs. " + amount + " has been successful"
        val transactionHistory: TextView = syncingDailog.findViewById(R.id.transaction_history)
        transactionHistory.text = "CLOSE"
        transactionHistory.setOnClickListener {
            getOrderHistory()
            syncingDailog.dismiss()
        }
    }
}
