/*
 * Loads the products of one invoice from the collection API and shows them in a list under a
 * toolbar. onCreate reads a serialized Invoice from the "invoice" intent extra and, when it is
 * present, queues a Volley GET for its id; the list and its adapter are built right after. The
 * response reaches parseInvoice, which appends ProductModel rows to productList (the list handed
 * to the adapter) and then refreshes the adapter. A failed network call or a parse error ends in a
 * Snackbar on parentLayout.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.cdo_collection.adapter.OrderInvoiceAdapter
import `in`.soldatia.dlone.cdo_collection.models.Invoice
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.models.ProductModel
import org.json.JSONException
import org.json.JSONObject

class InvoiceOrderActivity : AppCompatActivity() {

    /**
     * Set only when the intent carries an "invoice" extra; without it this field stays
     * uninitialized and no request is sent.
     */
    lateinit var invoice: Invoice
    lateinit var sessionManager: SessionManager
    lateinit var adapter: OrderInvoiceAdapter
    lateinit var TAG: String
    lateinit var parentLayout: CoordinatorLayout
    /**
     * Filled only by parseInvoice. It starts empty and is never cleared, so each parse appends to
     * what is already there.
     */
    private val productList = ArrayList<ProductModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_order_history)

        TAG = InvoiceListActivity::class.simpleName.toString()

        sessionManager = SessionManager(this)
        parentLayout = findViewById(R.id.parent)

        if (intent != null) {
            if (intent.hasExtra("invoice")) {
                invoice = intent.getSerializableExtra("invoice") as Invoice
                // The request is queued before setupInvoiceOrderList assigns adapter. Volley
                // delivers its callbacks on the main thread after onCreate has returned, so
                // adapter is ready by the time parseInvoice uses it.
                getInvoiceOrderRequest(invoice.id)
            }
        }
        setupInvoiceOrderList()
        setupToolbar()
    }

    private fun setupInvoiceOrderList() {
        findViewById<RecyclerView>(R.id.order_history_list).layoutManager = LinearLayoutManager(this)
        adapter = OrderInvoiceAdapter(productList, this)
        findViewById<RecyclerView>(R.id.order_history_list).adapter = adapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Invoice Detail"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds the detail URL from orderId, so an orderId of 42 gives a URL ending in orderId=42. It
     * then queues an authenticated GET whose response body goes to parseInvoice.
     */
    private fun getInvoiceOrderRequest(orderId: Long) {

        val orderDetailsRequest = "https://api.collection.example/mobile/invoiceDetail/v1?orderId=$orderId"

        Log.e(TAG, orderDetailsRequest)

        val stringRequest = object : StringRequest(Method.GET, orderDetailsRequest, Response.Listener { response ->
            Log.e("Invoice Response ", response)
            parseInvoice(response)
        }, Response.ErrorListener {
            it.printStackTrace()
            Snackbar.make(parentLayout, "Unable to load invoice details", Snackbar.LENGTH_LONG).show()
        }) {
            // Volley calls this when it sends the request, so the headers come from the session
            // values current at that time: the token after a JWT prefix, the language name, the
            // language id and Utils.getLocalIpAddress().
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT ${sessionManager.sessionToken}"
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "${sessionManager.languageId}"
                headers["ipAddress"] = Utils.getLocalIpAddress()

                // the session token is kept out of the log
                Log.e(TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        // 30-second timeout with zero retries, so a slow or failed call is reported once to the
        // error listener and shown to the user.
        stringRequest.retryPolicy = DefaultRetryPolicy(
                30000,
                0,
                0f)

        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Expects an object with optional isError and msg fields and a data array of products. Each
     * entry needs productName, productImage, mrpPrice and quantity.
     */
    private fun parseInvoice(res: String) {
        try {
            val response = JSONObject(res)

            // A missing "isError" counts as success, so "data" is then read. If "data" is absent,
            // the JSONException is caught and a message is shown.
            if (response.has("isError") && response.getBoolean("isError")) {
                // When isError is true, msg is shown and productList is left as it was. If msg is
                // missing, the call throws and the catch block handles it.
                Snackbar.make(parentLayout, response.getString("msg"), Snackbar.LENGTH_LONG).show()
            } else {
                val data = response.getJSONArray("data")

                // A missing or mistyped field throws and ends the loop. Products added before it
                // stay in productList and are shown by the catch block.
                for (i in 0 until data.length()) {
                    val p = data.getJSONObject(i)
                    val productModel = ProductModel()
                    productModel.name = p.getString("productName")
                    productModel.imageUrl = p.getString("productImage")
                    productModel.mrpPrice = p.getDouble("mrpPrice")
                    productModel.quantity = p.getInt("quantity")

                    productList.add(productModel)
                }
                // Reached only after every entry has been parsed. An empty data array leaves the
                // list empty and shows no message.
                adapter.notifyDataSetChanged()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            adapter.notifyDataSetChanged()
            Snackbar.make(parentLayout, "Unable to read invoice details", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * The home item, which is the up arrow enabled in setupToolbar, acts as back. True is returned
     * for every item, which marks each one as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

}
