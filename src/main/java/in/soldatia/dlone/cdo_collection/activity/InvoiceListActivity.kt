/*
 * Shows a payee's invoices for a date range as a list fetched over HTTP. onCreate registers a
 * local broadcast receiver and reads the payee id from the launching intent. It then requests the
 * current month's invoices, and the response is parsed into the shared invoiceList that the
 * adapter displays. The filter menu item opens a CollectionHistoryFilter fragment, which answers
 * by broadcast: either asking to be closed or sending new from and to dates that trigger a fresh
 * request. The receiver stays registered until onDestroy.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.InvoiceAdapter
import `in`.soldatia.dlone.cdo_collection.fragments.CollectionHistoryFilter
import `in`.soldatia.dlone.cdo_collection.models.Invoice
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class InvoiceListActivity : AppCompatActivity() {
    lateinit var invoiceAdapter: InvoiceAdapter
    lateinit var parentLayout: CoordinatorLayout
    lateinit var sessionManager: SessionManager
    lateinit var TAG:String
    private lateinit var collectionHistoryFilter: CollectionHistoryFilter
    /**
     * Stays null when the launching intent has no "payeeId" extra, and is then written into the
     * request URL as it stands.
     */
    var payeeId:Long?=null
    /**
     * The adapter holds this same list instance, and parseInvoice changes it in place, so
     * replacing the list object would detach the adapter from later results.
     */
    var invoiceList = ArrayList<Invoice>()

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The nullable action is compared with the case-insensitive equals, which gives false
            // for a null action, so a broadcast with no action is ignored.
            if (intent.action.equals("invoiceCloseSheet", ignoreCase = true)) {
                // This relies on the fragment having been created from the menu, since
                // collectionHistoryFilter is lateinit and is only assigned in
                // onOptionsItemSelected.
                collectionHistoryFilter.dismiss()
            } else if (intent.action.equals(
                    "invoiceFilter",
                    ignoreCase = true
                )
            ) {
                var fromDate = intent.getStringExtra("from")
                var toDate = intent.getStringExtra("toDate")
                // Both date extras are required; if either is missing, the !! throws before any
                // request is made.
                getInvoiceListRequest(payeeId, fromDate!!, toDate!!)
                collectionHistoryFilter.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_list)
        // Both actions share one receiver on the local broadcast manager, which the matching
        // unregister in onDestroy releases.
        val filter = IntentFilter("invoiceCloseSheet")
        filter.addAction("invoiceFilter")
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(receiver, filter)
        TAG = InvoiceListActivity::class.simpleName.toString()
        sessionManager = SessionManager(this)
        parentLayout = findViewById<CoordinatorLayout>(R.id.parent)

        if (intent != null) {
            if (intent.hasExtra("payeeId")) {
                payeeId = intent.getLongExtra("payeeId",-1)
                val fromDate = Utils.getCurrentMonthFirstDate()
                val toDate = Utils.getCurrentMonthDate()
                // The adapter is created after this call, but Volley delivers the response later
                // on the main thread, after onCreate has returned, so parseInvoice finds the
                // adapter initialised.
                getInvoiceListRequest(payeeId,fromDate,toDate)
            }
        }
        setupToolbar()
        setupInvoiceList()
    }

    override fun onDestroy() {
        // Stop receiving filter broadcasts once this screen is gone
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Binds the adapter to invoiceList once; later loads only change the list contents and notify.
     */
    private fun setupInvoiceList() {
        findViewById<RecyclerView>(R.id.invoice_list).layoutManager = LinearLayoutManager(this)
        invoiceAdapter = InvoiceAdapter(invoiceList,this)
        findViewById<RecyclerView>(R.id.invoice_list).adapter = invoiceAdapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Invoice Summary"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    private fun getInvoiceListRequest(
        payeeId: Long?,
        fromDate: String,
        toDate: String
    ) {
        // The payee id and dates are interpolated into the query string as they are, with no URL
        // encoding.
        var url = "https://api.invoices.example/mobile/getInvoiceHistory/v1?payeeId=${payeeId}&startDate=${fromDate}&endDate=${toDate}"
        Log.e(TAG,url)
        val strReq = object :
            StringRequest(Request.Method.GET, url,
                Response.Listener { response ->
                    Log.e("Invoice Response ",response)
                    parseInvoice(response)
                },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    Snackbar.make(parentLayout, "Unable to load invoices", Snackbar.LENGTH_LONG)
                        .show()
                }) {
            // Adds the session token, the language name, the numeric language id and the device IP
            // to every attempt of this request.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                val language = sessionManager.selectedLanguage
                headers["language"] = language
                headers["lang"] = "" + sessionManager.languageId.toLong()
                val ip: String = Utils.getLocalIpAddress()
                headers["ipAddress"] = ip
                // Subtracting the key gives a copy of the map without Authorization, so the token
                // is left out of the log.
                Log.e(TAG,(headers - "Authorization").toString())
                return headers
            }
        }
        // A 30-second timeout with zero retries and no backoff multiplier means each request is
        // tried only once.
        strReq.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f

        )
        AppController.getInstance().addToRequestQueue(strReq)
    }

    private fun parseInvoice(res: String?) {
        try {
            // Clearing first removes rows from the previous range even when the new response is an
            // error or cannot be parsed.
            invoiceList.clear()
            invoiceAdapter.notifyDataSetChanged()
            val jsonRoot = JSONObject(res!!)
            // In the server-error branch only the message is shown; the no-invoice and list
            // visibility are left as they were.
            if (jsonRoot.has("isError") && jsonRoot.getBoolean("isError")) {
                val message = jsonRoot.getString("msg")
                Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG)
                    .show()
            } else {
                val jsonArray = jsonRoot.getJSONArray("data")
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // Any missing key or wrong type throws and ends the loop early, while rows
                    // added so far are kept. For example, if the third element lacks "invoiceId",
                    // the first two rows still appear after the catch block notifies the adapter.
                    val orderId =  jsonObject.getLong("orderId")
                    val invoiceDate = jsonObject.getString("invoiceDate")
                    val grossValue = jsonObject.getString("grossValue")
                    val invoiceId = jsonObject.getString("invoiceId")
                    val invoice = Invoice(orderId,invoiceDate,grossValue,invoiceId)
                    invoiceList.add(invoice)
                }
                invoiceAdapter.notifyDataSetChanged()
                // Switches between the empty-state text and the list depending on whether any
                // invoice was parsed.
                if (invoiceList.size < 1) {
                    findViewById<TextView>(R.id.no_invoice).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.invoice_list).visibility = View.GONE
                }
                else {
                    findViewById<TextView>(R.id.no_invoice).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.invoice_list).visibility = View.VISIBLE
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            invoiceAdapter.notifyDataSetChanged()
            Snackbar.make(parentLayout, "Unable to read invoice data", Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Inflates the menu that supplies the action_filter item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    /**
     * Every item returns true, including ids that neither branch handles.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }else if(item.itemId == R.id.action_filter){
            // A new filter fragment is created on each tap and passed the "invoiceFilter" flag. It
            // is added without a container under the tag "loading". commitAllowingStateLoss lets
            // the add go through even after the activity state has been saved.
            collectionHistoryFilter = CollectionHistoryFilter()
            val bundle = Bundle()
            bundle.putBoolean("invoiceFilter",true)
            collectionHistoryFilter.setArguments(bundle)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(collectionHistoryFilter, "loading")
            transaction.commitAllowingStateLoss()
        }
        return true
    }
}
