/*
 * Shows the tracking steps of an order as a vertical list. The steps arrive as a serialized
 * ArrayList under the "orderTrack" extra and are handed to TrackAdapter. The toolbar title comes
 * from the app's language map.
 */
package `in`.soldatia.dlone.sales_order.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.sales_order.adapter.TrackAdapter
import `in`.soldatia.dlone.sales_order.models.OrderTrack

class OrderTrackingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_tracking)
        setupToolbar()
        // Without the extra, the list is never given a layout manager or adapter and stays empty.
        if (intent.hasExtra("orderTrack")) {
            setupTrackList(
                intent.getSerializableExtra("orderTrack") as ArrayList<OrderTrack>
            )
        }
    }

    /**
     * Both look up the same view by id; the layout manager is set before the adapter.
     */
    private fun setupTrackList(orderTrack: ArrayList<OrderTrack>) {
        findViewById<RecyclerView>(R.id.tracking_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tracking_list).adapter = TrackAdapter(
            orderTrack,
            this
        )
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the language map has no "Track_Order" entry, the lookup gives null and the toolbar
        // shows no title.
        toolbar.title = AppController.getLanguageHashMap()["Track_Order"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // Forced non-null, so this throws if the activity theme leaves no support action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The up arrow acts like back; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
