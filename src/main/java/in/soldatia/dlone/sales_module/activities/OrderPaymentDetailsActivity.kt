/*
 * Shows the payment schedule of an order as a vertical list. onCreate sets the layout and toolbar,
 * then reads a serialized list of Policy from the launching intent under the "policyList" key and
 * hands it to OrderPaymentAdapter. The toolbar title is looked up in AppController's language map,
 * and the toolbar's up arrow goes back.
 */
package `in`.soldatia.dlone.sales_module.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.sales_module.adapter.OrderPaymentAdapter
import `in`.soldatia.dlone.sales_order.models.Policy

class OrderPaymentDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_payment_detail)
        setupToolbar()
        intent?.let {
            // The launching screen must put an ArrayList of Policy under "policyList", because a
            // missing or differently typed extra makes this cast throw.
            val policyArrayList = it.getSerializableExtra("policyList") as ArrayList<Policy>
            setupPaymentList(policyArrayList)
        }
    }

    private fun setupPaymentList(policyArrayList: ArrayList<Policy>) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = OrderPaymentAdapter(this, policyArrayList)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap()["Payment_Details"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // supportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so this activity consumes all menu selections, not only the
        // up arrow.
        return true
    }
}
