/*
 * Loads and shows collection history records from the backend in one of two modes picked from the
 * launch extras: a search by key, or a date-range query. The chosen mode lives in callType and
 * url, which the swipe-to-refresh listener and onResume reuse to send the request again. Both
 * requests go through the app's Volley queue with the same session headers. Their responses are
 * parsed into the shared list that the RecyclerView adapter shows. A filter sheet opened from the
 * menu talks back through local broadcasts: one closes the sheet, and the other switches the
 * screen to a date-range query with new values.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.CollectionHistoryAdapter
import `in`.soldatia.dlone.cdo_collection.fragments.CollectionHistoryFilter
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.models.CollectionModel

import org.json.JSONException
import org.json.JSONObject

class DleCollectionHistory : AppCompatActivity() {

    /**
     * Supplies the token and language values that both request header builders send.
     */
    lateinit var sessionManager: SessionManager
    lateinit var parent: CoordinatorLayout
    lateinit var TAG: String
    /**
     * Both parsers clear and refill this list, then call notifyDataSetChanged on the adapter it
     * was passed to in setHistoryList.
     */
    private val list = ArrayList<CollectionModel>()
    lateinit var adapter: CollectionHistoryAdapter
    /**
     * Kept as a field so the broadcast receiver can dismiss the sheet that onOptionsItemSelected
     * created.
     */
    lateinit var collectionHistoryFilter: CollectionHistoryFilter
    private lateinit var url: String
    /**
     * True selects the search endpoint and parseSearchResponse; false selects the date-range
     * endpoint and parseResponse.
     */
    var callType: Boolean = false
    private lateinit var swipeToRefresh: SwipeRefreshLayout

    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the activity is paused behind the filter sheet.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("closeSheet", ignoreCase = true)) {
                if (collectionHistoryFilter != null)
                    collectionHistoryFilter.dismiss()
            } else if (intent.action.equals("", ignoreCase = true)) {
                // The filter's values arrive as extras; seachKey keeps that spelling because the
                // sender must use the same key.
                val from = intent.getStringExtra("from")
                val toDate = intent.getStringExtra("toDate")
                val seachKey = intent.getStringExtra("seachKey")

                // Switching to the collection mode here means later refreshes and onResume query
                // by date range, even if the screen opened in search mode.
                callType = false
                // Only seachKey is URL-encoded; from and toDate are appended as they arrive.
                url = "https://backend.example/mobile/getMyCollectionSearch/v1?searchKey=" + Uri.encode(seachKey) + "&startDate=" + from + "&endDate=" + toDate
                getCollectionRequest(url)
                collectionHistoryFilter.dismiss()


            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dle_collection_history)

        // The filter holds two actions, so the receiver must check intent.action to tell them
        // apart.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(receiver,
                IntentFilter("closeSheet").also { it.addAction("") })
        swipeToRefresh = findViewById(R.id.swipe_refresh)
        TAG = DleCollectionHistory::class.simpleName.toString()
        parent = findViewById(R.id.parent)
        sessionManager = SessionManager(this)
        setupToolbar()
        if (intent != null && intent.hasExtra("seachKey")) {
            // Launch with a seachKey extra starts in search mode; a from extra starts in
            // date-range mode with an empty search key.
            url = "https://backend.example/mobile/seacrhDle/v1?searchKey=" + Uri.encode(intent.getStringExtra("seachKey"));
            callType = true;
            // The listener checks callType on each refresh because the receiver can later switch
            // this screen into date-range mode.
            swipeToRefresh.setOnRefreshListener { if (callType) getSearchRequest(url) else getCollectionRequest(url) }
            getSearchRequest(url)
        }
        else if (intent != null && intent.hasExtra("from")) {
            val from = intent.getStringExtra("from")
            val toDate = intent.getStringExtra("toDate")
            callType = false
            url = "https://backend.example/mobile/getMyCollectionSearch/v1?searchKey=&startDate=" + from + "&endDate=" + toDate
            getCollectionRequest(url)
            swipeToRefresh.setOnRefreshListener { getCollectionRequest(url) }
        }

        // The adapter is created here, after the request is queued; Volley delivers responses on
        // the main thread only after onCreate returns, so the parsers always find adapter set.
        setHistoryList()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Collection History"
        setSupportActionBar(toolbar)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setHistoryList() {
        val collectionList = findViewById<RecyclerView>(R.id.collection_list)
        collectionList.layoutManager = LinearLayoutManager(this)
        adapter = CollectionHistoryAdapter(list, this)
        collectionList.adapter = adapter;
    }

    private fun getSearchRequest(url: String) {
        // The spinner is turned off only by the parser or the error listener. A network error
        // leaves the previous rows on screen.
        swipeToRefresh.isRefreshing = true
        Log.e("URL ", url)
        val stringRequest = object : StringRequest(Method.GET, url,
                Response.Listener { response ->
                    Log.e("Response is: ", response.toString())

                    parseSearchResponse(response)

                }, Response.ErrorListener { error ->
            error.printStackTrace()
            swipeToRefresh.isRefreshing = false
        }) {

            // The headers are built when Volley sends the request, so they use whatever session
            // values hold at that moment.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.sessionToken);
                params.put("language", sessionManager.selectedLanguage);
                params.put("lang", sessionManager.languageId.toLong().toString());
                params.put("ipAddress", Utils.getLocalIpAddress());
                // The session token is left out of the log
                Log.e(TAG, (params - "Authorization").toString())
                return params
            }
        }
        // A 30 second timeout, zero retries and a zero backoff multiplier: one attempt per call.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000,
                0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    private fun parseSearchResponse(res: String) {
        // The list is cleared first, so an isError reply or malformed JSON leaves the screen empty
        // rather than showing stale rows.
        list.clear()
        try {
            var obj = JSONObject(res)
            // The msg field is shown only when isError is present and true. A missing isError is
            // read as success.
            if (obj.has("isError") && obj.getBoolean("isError")) {
                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show()
                adapter.notifyDataSetChanged()
                swipeToRefresh.isRefreshing = false
            } else {
                val data = obj.getJSONArray("data")
                for (j in 0 until data.length()) {
                    val data = data.getJSONObject(j)
                    var model = CollectionModel()
                    // Search results are flat rows, all of type 1, with no date headers.
                    model.totalAmount = data.getDouble("total")
                    model.payeeId = data.getString("payeeId").toLong()
                    model.lastCollectAmount = data.getDouble("collect")
                    model.name = data.getString("dleName")
                    // Derived rather than read from the reply: a total of 500.0 with a collect of
                    // 200.0 gives a pendingBalance of 300.0.
                    model.pendingBalance = model.totalAmount - model.lastCollectAmount
                    model.phone = data.getString("phoneNumber")
                    model.picUrl = data.getString("wfPhotograph")
                    model.type = 1
                    list.add(model)
                }
                adapter.notifyDataSetChanged()
                swipeToRefresh.isRefreshing = false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            adapter.notifyDataSetChanged()
            Snackbar.make(parent, "Unable to load collection history", Snackbar.LENGTH_LONG).show()
            swipeToRefresh.isRefreshing = false
        }


    }

    private fun getCollectionRequest(url: String) {
        swipeToRefresh.isRefreshing = true
        Log.e("URL ", url)
        val stringRequest = object : StringRequest(Method.GET, url,
                Response.Listener { response ->
                    Log.e("Response is: ", response.toString())
                    list.clear()
                    parseResponse(response)

                }, Response.ErrorListener { error ->
            error.printStackTrace()
            swipeToRefresh.isRefreshing = false
        }) {

            // Identical to the search request's headers; a change to one usually needs the same
            // change in the other.
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.sessionToken);
                params.put("language", sessionManager.selectedLanguage);
                params.put("lang", sessionManager.languageId.toLong().toString());
                params.put("ipAddress", Utils.getLocalIpAddress());
                // The session token is left out of the log
                Log.e(TAG, (params - "Authorization").toString())
                return params
            }
        }
        stringRequest.retryPolicy = DefaultRetryPolicy(30000,
                0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Turns the date-grouped reply into one flat list in which type 0 rows are date headers and
     * type 1 rows are entries. For example, groups with 3 and 2 entries give 7 rows: header, 3
     * entries, header, 2 entries.
     */
    private fun parseResponse(res: String) {
        list.clear()
        try {
            val obj = JSONObject(res)
            if (obj.has("isError") && obj.getBoolean("isError")) {
                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show()
                adapter.notifyDataSetChanged()
                swipeToRefresh.isRefreshing = false
            } else {
                val data = obj.getJSONArray("data")
                for (i in 0 until data.length()) {
                    // Each outer element carries its group's date and a nested array, also named
                    // data, that holds the entries.
                    val data = data.getJSONObject(i)
                    var model = CollectionModel()
                    model.type = 0
                    model.date = data.getString("date")
                    list.add(model)
                    val det = data.getJSONArray("data")
                    for (j in 0 until det.length()) {
                        val det = det.getJSONObject(j)
                        var model = CollectionModel()
                        model.payeeId = det.getString("payeeId").toLong()
                        model.lastCollectAmount = det.getDouble("amount")
                        // Entry rows carry their own creationDate in date, separate from the
                        // header's date.
                        model.date = det.getString("creationDate")
                        model.name = det.getString("dleName")
                        model.collectedBy = det.getString("collectedBy")
                        model.phone = det.getString("phoneNumber")
                        model.picUrl = det.getString("wfPhotograph")
                        model.type = 1
                        list.add(model)
                    }
                }
                adapter.notifyDataSetChanged()
                swipeToRefresh.isRefreshing = false
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            adapter.notifyDataSetChanged()
            Snackbar.make(parent, "Unable to load collection history", Snackbar.LENGTH_LONG).show()
            swipeToRefresh.isRefreshing = false
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.action_filter) {
            // A new sheet is made on every tap and replaces the reference the receiver dismisses.
            collectionHistoryFilter = CollectionHistoryFilter()
            val bundle = Bundle()
            // invoiceFilter false is passed to CollectionHistoryFilter as an argument; how it
            // reads it is up to that fragment.
            bundle.putBoolean("invoiceFilter", false)
            collectionHistoryFilter.arguments = bundle
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            // Added without a container under the tag loading. commitAllowingStateLoss lets the
            // transaction go through even after the activity's state was saved.
            ft.add(collectionHistoryFilter, "loading")
            ft.commitAllowingStateLoss()


        }
        // Returning true marks every selected item as handled, including ones matching neither
        // branch.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * On the first launch this runs right after onCreate, so the request for the current mode is
     * issued again. It is also issued each time the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (callType)
            getSearchRequest(url)
        else
            getCollectionRequest(url)
    }
}
