/*
 * Shows the tailor product catalogue as a searchable list, with a button that opens order history.
 * onCreate builds the toolbar, reads the beneficiary flag from the intent and attaches the adapter
 * over the shared productList. It then starts a GET request whose response flattens every
 * category's products into that list. The search box never alters productList; it builds a
 * filtered copy and hands it to the adapter. sessionManager, parent and adapter must be set before
 * the request is sent, because the response handlers and the header builder use them.
 */
package `in`.soldatia.dlone.tailor_sales.activity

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
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.toTwoDigitValue
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import `in`.soldatia.dlone.sales_order.activity.SalesOrderHistory
import `in`.soldatia.dlone.tailor_sales.adapter.TaylorListAdapter
import `in`.soldatia.dlone.tailor_sales.models.TailorProduct
import org.json.JSONObject

class TailorOrder : AppCompatActivity() {
    /**
     * Taken from the launching intent and false when the extra is absent. It is passed once to the
     * adapter at construction.
     */
    private var beneficiarySelection = false
    private lateinit var adapter: TaylorListAdapter
    /**
     * A single list shared with the adapter. The response handler refills it in place, so the
     * adapter shows new items after notifyDataSetChanged.
     */
    private val productList: ArrayList<TailorProduct> = ArrayList()
    private lateinit var sessionManager: SessionManager
    private lateinit var parent: CoordinatorLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_product_list)

        sessionManager = SessionManager(this@TailorOrder)
        parent = findViewById(R.id.parent)

        setupToolbar()

        // Read before the adapter is built because the flag is a constructor argument, so
        // reassigning this field later would not change the value the adapter received.
        intent?.let {
            beneficiarySelection = it.getBooleanExtra(Constants.BENEFICIARY_SELECTION, false)

        }

        findViewById<RecyclerView>(R.id.product_list).layoutManager = LinearLayoutManager(this@TailorOrder)
        adapter = TaylorListAdapter(productList, this@TailorOrder, beneficiarySelection)
        findViewById<RecyclerView>(R.id.product_list).adapter = adapter

        // Sent after the adapter is attached, so the success handler can notify it.
        getProductListRequest()
        findViewById<FloatingActionButton>(R.id.order_history).setOnClickListener {
            startActivity(Intent(this@TailorOrder, SalesOrderHistory::class.java))
        }

        findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher{
            // Runs on every edit. An empty string matches every product, so clearing the box shows
            // the full list again.
            override fun afterTextChanged(s: Editable?) {
                filter(s.toString())
            }

            private fun filter(searchString: String) {
                val tempList = ArrayList<TailorProduct>()
                for (product in productList) {
                    // Case-insensitive substring match on the product name, so "shi" matches
                    // "Shirt".
                    if (product.productName!!.contains(searchString, true)) {
                        tempList.add(product)
                    }
                }
                // Replaces the adapter's displayed list without touching productList, so each
                // search starts from the full set.
                adapter.filterList = tempList
                adapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    private fun getProductListRequest(){
        val stringRequest = object : StringRequest(Request.Method.GET, "https://api.app.example/mobile/getTailorProducts/v1", Response.Listener {

            Log.e("product urls ", "http://api.app.example/mobile/getRequisitionProducts/v1")
                val jsonObject = JSONObject(it)

                // The server signals failure in the body with isError. The message is shown and
                // the existing list is left as it was.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError"))
                    Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show()
                else {
                    Log.e("product response ", it)
                    // Cleared before refilling so a retry or repeat load does not duplicate
                    // entries.
                    productList.clear()
                    val array = jsonObject.getJSONArray("data")

                    // each entry of "data" carries its own list of products
                    for (i in 0 until array.length()){
                        val items = array.getJSONObject(i)
                          val productArray = items.getJSONArray("products")
                        for (j in 0 until productArray.length()) {
                            val item = productArray.getJSONObject(j)
                            val product = TailorProduct()
                            product.categoryId = item.getLong("categoryId")
                            product.categoryName = item.getString("categoryName")
                            product.categoryImage = item.getString("categoryImage")
                            product.productId = item.getLong("productId")
                            product.productName = item.getString("productName")
                            product.productImage = item.getString("productImage")
                            product.productShortDescription = item.getString("productShortDescription")
                            product.productLongDescription = item.getString("productLongDescription")
                            // Prices are read as doubles and passed through toTwoDigitValue before
                            // they are stored.
                            product.mrpPrice = item.getDouble("mrpPrice").toTwoDigitValue()
                            product.mop = item.getDouble("mop").toTwoDigitValue()
                            product.dlePrice = item.getDouble("dlePrice").toTwoDigitValue()
                            // Margin is MRP minus dlePrice, so 500.0 and 420.5 give 79.5, which is
                            // then passed through toTwoDigitValue.
                            product.margin = (product.mrpPrice!! - product.dlePrice!!).toTwoDigitValue()
                            // limit is optional. When it is missing or JSON null, the product
                            // keeps its default value.
                            if (item.has("limit") && !item.isNull("limit"))
                                product.limit = item.getInt("limit")
                            productList.add(product)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }


        }, Response.ErrorListener {
            it.printStackTrace()
            // The snackbar stays until dismissed. Its Retry action sends the same request again,
            // and a successful retry clears the list first.
            Snackbar.make(parent, "Could not load products", Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry") { getProductListRequest() }.show()
        }) {
            // Built on every send, with the token prefixed by JWT. The log line prints a copy of
            // the map with Authorization removed.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = sessionManager.languageId.toLong().toString()
                headers["ipAddress"] = Utils.getLocalIpAddress()
                Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        // 30-second timeout with zero retries and no backoff, so a slow server goes straight to
        // the error listener.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    private fun setupToolbar(){
        findViewById<Toolbar>(R.id.toolbar).title = "Tailor Sales"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up arrow does anything, acting like back. Every item, handled or not,
        // returns true.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return true
    }
}
