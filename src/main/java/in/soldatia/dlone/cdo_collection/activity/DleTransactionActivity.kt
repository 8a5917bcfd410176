/*
 * Shows the collected and outstanding totals and the transaction history for one payee, identified
 * by a payeeId extra. onCreate starts the GET request before setupTransactionList binds a
 * TransactionAdapter to transactionList. Volley delivers the response later on the main thread, so
 * parseResponse fills the list and notifies an adapter that already exists. Without a payeeId
 * extra nothing is fetched and the list stays empty. The options menu adds an item that opens
 * OnlineTransactionListActivity.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.TransactionAdapter
import `in`.soldatia.dlone.cdo_collection.models.Transaction
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import org.json.JSONException
import org.json.JSONObject

class DleTransactionActivity : AppCompatActivity() {

    lateinit var sessionManager: SessionManager
    lateinit var parent: CoordinatorLayout
    lateinit var transactionAdapter: TransactionAdapter
    /**
     * Stays null unless the launching intent carries a payeeId extra.
     */
    var payeeId: Long? = null
    lateinit var TAG :String
    private val transactionList: ArrayList<Transaction> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dle_payment)
        TAG = DleTransactionActivity::class.simpleName.toString()

        sessionManager = SessionManager(this)
        parent = findViewById(R.id.parent)
        if (intent != null && intent.hasExtra("payeeId")) {
            // getLongExtra yields -1 if the extra is present but not stored as a long.
            payeeId = intent.getLongExtra("payeeId", -1)
            getPaymentTransactions(payeeId)
        }
        setupToolbar()

        setupTransactionList()
    }

    private fun setupTransactionList() {
        findViewById<RecyclerView>(R.id.payment_list).layoutManager = LinearLayoutManager(this)
        transactionAdapter = TransactionAdapter(transactionList, this)
        findViewById<RecyclerView>(R.id.payment_list).adapter = transactionAdapter
    }

    private fun getPaymentTransactions(payee_id: Long?) {
        // The payee id goes into the payeeId query parameter of the GET URL.
        val transactionUrl = "https://api.collections.example/mobile/getMyCollection/v1?payeeId=" + payee_id
        Log.e("Payment Transaction url", transactionUrl)
        val responseListener = Response.Listener<String> { response ->
            Log.e("Response is: ", "" + response)
            parseResponse(response)
        }
        // Network failures are only printed; the totals and list keep their current content and no
        // message is shown.
        val errorListener = Response.ErrorListener { error -> error.printStackTrace() }
        val jsonObjectRequest = object : StringRequest(Method.GET, transactionUrl, responseListener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // Same header set as the recent-collection request in DleSearchActivity: JWT
                // token, language name, language id as text and local IP address.
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "" + sessionManager.languageId + ""
                headers["ipAddress"] = `in`.soldatia.dlone.controller.Utils.getLocalIpAddress()
                // Logs every header except Authorization, so the token does not reach the log.
                Log.e(TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        val timeout = 30 * 1000
        // 30000 ms timeout, zero retries and zero backoff multiplier, so the request is sent only
        // once.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(timeout, 0, 0f)
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Expects a data object with payedAmount, outstandingAmount and a history array; a missing
     * required key throws JSONException, which is caught and printed, so the rest of the parsing
     * is skipped.
     */
    private fun parseResponse(res: String) {

        try {
            val jsonObject = JSONObject(res)
            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show()
            } else {
                val dataObject = jsonObject.getJSONObject("data")
                val collected_amount = dataObject.getDouble("payedAmount")
                val outstandingAmount = dataObject.getDouble("outstandingAmount")

                // toInt truncates toward zero, so 1234.75 is shown as ₹1234.
                findViewById<TextView>(R.id.collected_amount).text = "₹" + collected_amount.toInt()
                findViewById<TextView>(R.id.pending_amount).text = "₹" + outstandingAmount.toInt()
                val transactionsArray = dataObject.getJSONArray("history")
                for (i in 0 until transactionsArray.length()) {
                    val transactionObject = transactionsArray.getJSONObject(i)
                    val transaction = Transaction(transactionObject.getDouble("amount"), transactionObject.getLong("transId"),
                            transactionObject.getString("collectionDate"),
                            transactionObject.getString("mode"),
                            transactionObject.getString("collectedBy"),
                            transactionObject.getString("wfCode"),
                            transactionObject.getLong("wfId"))
                    // imageUrl is optional; when it is absent or null, the Transaction keeps the
                    // imageUrl its constructor set.
                    if (transactionObject.has("imageUrl") && !transactionObject.isNull("imageUrl")){
                        transaction.imageUrl=(transactionObject.getString("imageUrl"))
                    }
                    // Rows are appended, not replaced; the fetch runs once per onCreate, so the
                    // list starts empty for each new activity instance.
                    transactionList.add(transaction)
                }
            }
            if (transactionAdapter != null)
                transactionAdapter.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Transaction History"
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns true for every item; Up goes back and action_transaction opens
     * OnlineTransactionListActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        } else if (item.itemId == R.id.action_transaction) {
            val intent = Intent(this, OnlineTransactionListActivity::class.java)
            startActivity(intent)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.online_transaction_menu, menu)
        return true
    }
}
