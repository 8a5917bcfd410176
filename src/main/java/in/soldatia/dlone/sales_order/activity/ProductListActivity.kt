/*
 * Shows a searchable list of products loaded from the sales portal's requisition-products
 * endpoint. onCreate reads the beneficiary-selection and EventId extras, builds the adapter around
 * the shared productList, and then sends the GET request. The response handler refills productList
 * and notifies the adapter, while each edit of the search box hands the adapter a filtered copy
 * through filterList. A positive EventId both sets eventFlag to "true" and adds a categoryId=1,3
 * query to the request.
 */
package `in`.soldatia.dlone.sales_order.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.controller.toTwoDigitValue
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import `in`.soldatia.dlone.sales_order.adapter.ProductListAdapter
import `in`.soldatia.dlone.sales_order.models.Product
import org.json.JSONObject
import `in`.soldatia.dlone.R

class ProductListActivity : AppCompatActivity() {
    private lateinit var adapter: ProductListAdapter
    /**
     * The adapter is given this same list instance, so the response handler clears and refills it
     * in place rather than building a new list.
     */
    private val productList = ArrayList<Product>()
    private lateinit var parent: CoordinatorLayout
    private var beneficiarySelection: Boolean = false
    lateinit var sessionManager: SessionManager
    /**
     * Stays empty unless EventId is positive, in which case it becomes "true"; it reaches the
     * adapter as a string, not a Boolean.
     */
    private var eventFlag = ""
    /**
     * Zero means no event. It is also the default when the extra is absent, which keeps the
     * unfiltered URL.
     */
    private var eventId = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_product_list)
        sessionManager = SessionManager(this)
        parent = findViewById(R.id.parent)
        setupToolbar()
        if (intent != null) {
            beneficiarySelection = intent.getBooleanExtra(Constants.BENEFICIARY_SELECTION, false)
        }
        eventId = intent.getLongExtra("EventId", 0)

        if (eventId > 0) {
            eventFlag = "true"
        }

        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(this)
        // Built before getProductListRequest and before the search listener is attached, so the
        // response listener and filter always find this lateinit field initialised.
        adapter = ProductListAdapter(
            productList,
            this@ProductListActivity,
            beneficiarySelection,
            eventFlag,
            eventId
        )
        findViewById<RecyclerView>(R.id.product_list).adapter = adapter
        getProductListRequest()
        findViewById<FloatingActionButton>(R.id.order_history).setOnClickListener {
            startActivity(Intent(this@ProductListActivity, SalesOrderHistory::class.java))
        }

        findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                filter(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Matches product names case-insensitively as substrings, so "ph" keeps both "Phone" and
     * "Graphite". An empty string matches every product, so clearing the box passes a full copy. A
     * null productName throws here.
     */
    private fun filter(searchString: String) {

        val prod = ArrayList<Product>()

        for (product in productList) {
            if (product.productName!!.contains(searchString, true)) {
                prod.add(product)
            }
        }
        // A new list is produced on each edit, and productList itself is never trimmed, so every
        // search starts again from the full set.
        adapter.filterList = prod
        adapter.notifyDataSetChanged()
    }

    private fun getProductListRequest() {
        var url = ""
        if (eventId > 0) {
            url = "https://api.sales-portal.example/mobile/getRequisitionProducts/v1?categoryId=1,3"

        } else {
            url = "https://api.sales-portal.example/mobile/getRequisitionProducts/v1"
        }

        val jsonRequest = object : StringRequest(Method.GET, url,
            Response.Listener {
                Log.e("product urls ", url);
                val jsonObject = JSONObject(it)
                // A missing isError key is treated as success.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    Snackbar.make(
                        parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    Log.e("product response ", it);

                    // Cleared first so that a second load, for example through Retry, replaces the
                    // rows instead of appending duplicates.
                    productList.clear()
                    // data is an array of groups, each holding its own products array; the groups
                    // are flattened into one list in response order.
                    val jsonArray = jsonObject.getJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        val data = jsonArray.getJSONObject(i)
                        val products = data.getJSONArray("products")
                        for (j in 0 until products.length()) {
                            val productObj = products.getJSONObject(j)
                            val product = Product()
                            product.categoryId = productObj.getLong("categoryId")
                            product.categoryName = productObj.getString("categoryName")
                            product.categoryImage = productObj.getString("categoryImage")
                            product.productId = productObj.getLong("productId")
                            product.productName = productObj.getString("productName")
                            product.productImage = productObj.getString("productImage")
                            product.productShortDescription =
                                productObj.getString("productShortDescription")
                            product.productLongDescription =
                                productObj.getString("productLongDescription")
                            product.mrpPrice = productObj.getDouble("mrpPrice").toTwoDigitValue()
                            product.mop = productObj.getDouble("mop").toTwoDigitValue()
                            product.dlePrice = productObj.getDouble("dlePrice").toTwoDigitValue()
                            // Computed from the already converted mrpPrice and dlePrice rather
                            // than from the raw JSON values, then converted again. mop is not part
                            // of it. For example, an mrpPrice of 500.0 and a dlePrice of 450.0
                            // give a margin of 50.0.
                            product.margin =
                                (product.mrpPrice!! - product.dlePrice!!).toTwoDigitValue()
                            productList.add(product)
                        }

                    }
                    adapter.notifyDataSetChanged()
                }
            },
            Response.ErrorListener {
                it.printStackTrace()
                // Indefinite, so it stays on screen until dismissed. Retry calls this method
                // again, which builds and queues a fresh request.
                Snackbar.make(parent, "Could not load products", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry") { getProductListRequest() }.show()
            }) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // The token is sent with a "JWT " prefix; the headers are rebuilt from the session
                // each time Volley asks for them.
                headers["Authorization"] = "JWT ${sessionManager.sessionToken}"
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "${sessionManager.languageId}"
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // The session token is kept out of the log
                Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        // A 30-second timeout with zero retries and no backoff means Volley never repeats the GET
        // by itself; recovery is left to the Snackbar's Retry action.
        jsonRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f
        )

        AppController.getInstance().addToRequestQueue(jsonRequest)

    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Products"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        // The title and colour are set on the Toolbar before it becomes the support action bar.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routes the up arrow enabled in setupToolbar to back navigation; every item, handled or
        // not, returns true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
