/*
 * Fetches the online transactions for the current session from the collection API and lists them,
 * or shows a no-transactions message when the list is empty. onCreate sets up the toolbar and the
 * RecyclerView before it queues the Volley GET, so adapter exists when the response arrives. The
 * success listener parses the body into OnlineTransaction rows, appends them to transactionList
 * and refreshes the adapter. A network error shows a Toast.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.OnlineTransactionAdapter
import `in`.soldatia.dlone.cdo_collection.models.OnlineTransaction
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import org.json.JSONException
import org.json.JSONObject

class OnlineTransactionListActivity : AppCompatActivity() {

    lateinit var sessionManager: SessionManager
    /**
     * Handed to the adapter in setupList and only appended to by the response listener; it is
     * never cleared.
     */
    private val transactionList = ArrayList<OnlineTransaction>()
    private lateinit var adapter: OnlineTransactionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_transaction)

        sessionManager = SessionManager(this)

        setupToolbar()
        setupList()
        getOnlineTransactionRequest()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Online Transactions"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.transaction_list).layoutManager = LinearLayoutManager(this)
        adapter = OnlineTransactionAdapter(this, transactionList)
        findViewById<RecyclerView>(R.id.transaction_list).adapter = adapter
    }

    /**
     * Sends a GET with no query parameters. The session is identified only through the headers
     * built in getHeaders.
     */
    private fun getOnlineTransactionRequest() {

        val stringRequest = object : StringRequest(Method.GET, "https://api.collection.example/mobile/getOnlineTransactions/v1", Response.Listener { response ->
            Log.e("Response ", response)
            // A JSONException from this parse or the rows below is caught at the end of this
            // listener.
            try {
            val responseObject = JSONObject(response)

            // The status check ignores case, so "SUCCESS" also passes. Any other status, or no
            // status at all, does nothing: no message is shown and both views keep the visibility
            // set in the layout.
            if (responseObject.has("status") && responseObject.getString("status").equals("success", true)) {
                val data = responseObject.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val tObject = data.getJSONObject(i)
                    val status = tObject.getString("status")
                    val amount = tObject.getString("amount")
                    val creationDate = tObject.getString("creationDate")
                    val txnId = tObject.getString("txnid")
                    // Every field is kept as the string the server sent, amount included, and
                    // passed in the order status, txnId, amount, creationDate.
                    val onlineTransaction = OnlineTransaction(status, txnId, amount, creationDate)
                    transactionList.add(onlineTransaction)
                }
                adapter.notifyDataSetChanged()

                // Checks the total size after appending. If the array was empty and nothing was
                // loaded before, the message takes the place of the list.
                if (transactionList.size > 0) {
                    findViewById<TextView>(R.id.no_online_transaction).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.transaction_list).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.no_online_transaction).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.transaction_list).visibility = View.GONE
                }
            }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            it.printStackTrace()
            Toast.makeText(this, "Unable to load online transactions", Toast.LENGTH_SHORT).show()
        }) {
            // Built again each time Volley asks, from the current SessionManager values: the token
            // after a JWT prefix, the language name and the language id, plus
            // Utils.getLocalIpAddress().
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT ${sessionManager.sessionToken}"
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "${sessionManager.languageId}"
                headers["ipAddress"] = Utils.getLocalIpAddress()

                // the session token is kept out of the log
                Log.e("headers", (headers - "Authorization").toString())
                return headers
            }
        }

        // Allows 30000 ms for the single attempt and makes zero retries. The backoff multiplier of
        // 0f has no effect because no retry is made.
        stringRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                0,
                0f)

        AppController.getInstance().addToRequestQueue(stringRequest)

    }

    /**
     * Only the home item does anything: it goes back, as the up arrow set in setupToolbar expects.
     * True is returned for all items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

}
