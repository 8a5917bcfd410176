/*
 * Shows a screen for searching collections by a typed key and for listing recent collections
 * fetched from a server. Each onResume issues a GET request and then binds a fresh
 * CollectionHistoryAdapter to recentList. Volley delivers the response later, on the main thread,
 * so the listener fills recentList only after the adapter exists. The shared recentList is cleared
 * at the start of every fetch, so pull-to-refresh and returning to the screen both replace rows
 * rather than append them. The search button and "view all" both open DleCollectionHistory, with
 * either a search key or a date range as extras.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.CollectionHistoryAdapter
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.models.CollectionModel
import org.json.JSONException
import org.json.JSONObject

class DleSearchActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var parent: CoordinatorLayout
    private lateinit var swipeToRefresh: SwipeRefreshLayout
    /**
     * Backing list owned by the activity and handed to each adapter created in
     * setupLastCollectionList; it is changed in place, so the adapter shows changes only after
     * notifyDataSetChanged.
     */
    private val recentList: ArrayList<CollectionModel> = ArrayList()
    private lateinit var adapter: CollectionHistoryAdapter
    var TAG: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_search)

        TAG = DleSearchActivity::class.simpleName

        sessionManager = SessionManager(this)
        parent = findViewById(R.id.parent)
        swipeToRefresh = findViewById(R.id.swipe_refresh)

        setupToolbar()

        // Empty input is ignored; the key is passed under the extra name "seachKey", which the
        // receiving screen must read with that exact spelling.
        findViewById<Button>(R.id.search_customer).setOnClickListener {
            if (findViewById<EditText>(R.id.search_et).text.toString().isNotEmpty()) {
                val intent = Intent(this, DleCollectionHistory::class.java)
                intent.putExtra("seachKey", findViewById<EditText>(R.id.search_et).text.toString())
                startActivity(intent)
            }

        }




        swipeToRefresh.setOnRefreshListener {
            getRecentCollectionList()
        }

        // Opens the same history screen with a date range instead of a search key, passing the
        // Utils month-start and current-date values as "from" and "toDate" extras.
        findViewById<TextView>(R.id.view_all).setOnClickListener {
            val intent = Intent(this, DleCollectionHistory::class.java)
            Log.e("First Date " + Utils.getCurrentMonthFirstDate(), " Current" + Utils.getCurrentMonthDate())
            intent.putExtra("from", Utils.getCurrentMonthFirstDate())
            intent.putExtra("toDate", Utils.getCurrentMonthDate())

            startActivity(intent)
        }




    }

    /**
     * Clears the list and shows the spinner, then enqueues a GET whose callbacks rebuild
     * recentList and stop the spinner on each outcome: server error flag, success, JSON parse
     * failure or network error.
     */
    private fun getRecentCollectionList() {
        swipeToRefresh.isRefreshing = true
        recentList.clear()
        // On the first onResume this runs before setupLastCollectionList has created the adapter,
        // so the check skips the notify then.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        val listener = Response.Listener<String> { response ->
            Log.e("Response is: ", "" + response)
            try {
                val jsonObject = JSONObject(response)
                // A response with isError true shows its msg in a Snackbar and leaves the list
                // empty, since it was cleared before the request.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show()
                    swipeToRefresh.isRefreshing = false
                } else {
                    val jsonArray = jsonObject.getJSONArray("data")

                    for (i in 0 until jsonArray.length()) {
                        val colletionObject = jsonArray.getJSONObject(i)
                        val model = CollectionModel()

                        model.totalAmount = colletionObject.getDouble("total")
                        model.payeeId = colletionObject.getString("payeeId").toLong()
                        // A missing or null collect counts as 0.0, so with total 5000 the pending
                        // balance is 5000; with collect 1500 it becomes 3500.
                        if (colletionObject.has("collect") && !colletionObject.isNull("collect")) {
                            model.lastCollectAmount = colletionObject.getDouble("collect")
                        } else {
                            model.lastCollectAmount = 0.0
                        }
                        if (colletionObject.has("creationDate") && !colletionObject.isNull("creationDate")) {
                            model.date = colletionObject.getString("creationDate")
                        } else {
                            model.date = ""
                        }
                        model.name = colletionObject.getString("dleName")
                        model.collectedBy = colletionObject.getString("collectedBy")
                        model.pendingBalance = model.totalAmount - model.lastCollectAmount

                        model.phone=colletionObject.getString("phoneNumber")
                        model.picUrl=colletionObject.getString("wfPhotograph")
                        model.type = 1
                        recentList.add(model)
                    }

                    // The adapter is set by now, because setupLastCollectionList runs
                    // synchronously in onResume right after the request is enqueued, before any
                    // response can be delivered.
                    adapter.notifyDataSetChanged()
                    swipeToRefresh.isRefreshing = false

                }
            } catch (e: JSONException) {
                e.printStackTrace()
                swipeToRefresh.isRefreshing = false
            }

        }
        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            swipeToRefresh.isRefreshing = false
        }
        val request = object : StringRequest(Method.GET, "https://api.collections.example/mobile/recentCollection/v1", listener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // Session values are read when Volley asks for the headers as it sends the
                // request, not when the request object is built.
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "" + sessionManager.languageId + ""
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // Logs every header except Authorization; Map minus returns a new map without the
                // token entry.
                Log.e(TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        val timeout = 30 * 1000
        // 30000 ms timeout, zero retries and a zero backoff multiplier, so a slow request fails
        // once instead of being resent.
        request.retryPolicy = DefaultRetryPolicy(timeout, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }

    private fun setupLastCollectionList() {
        findViewById<RecyclerView>(R.id.recent_list).layoutManager = LinearLayoutManager(this)
        adapter = CollectionHistoryAdapter(recentList, this)
        findViewById<RecyclerView>(R.id.recent_list).adapter = adapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "CDO Collection"
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns true for every item, so no menu event is passed on; only Up triggers back
     * navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return true
    }

    /**
     * The fetch is started first and the adapter rebuilt after it; each resume creates a new
     * adapter over the same recentList.
     */
    override fun onResume() {
        super.onResume()
        getRecentCollectionList()
        setupLastCollectionList()



    }
}
