/*
 * Lists attendance entries passed in the intent extra "rd", a serializable ArrayList of
 * AttendanceModel, in a divided RecyclerView under a toolbar with an up arrow. When the extra is
 * absent or the list is empty, no adapter is attached and the list stays blank. Each resume sends
 * a screen-view hit to the analytics tracker.
 */
package `in`.soldatia.dlone.dl_follow.activity

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.dl_follow.adapters.AttendanceAdapter
import `in`.soldatia.dlone.dl_follow.models.AttendanceModel
import java.util.ArrayList

class ReportingDetails : AppCompatActivity() {
    private val TAG = ReportingDetails::class.java.simpleName
    private lateinit var toolbar: Toolbar
    private var mTracker: Tracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporting_details)
        mTracker = (application as AppController).defaultTracker
        // Both the intent and the extra are checked before the cast, so opening the screen without
        // "rd" leaves an empty list.
        if (intent != null && intent.hasExtra("rd")) {
            val attendanceModelArrayList = intent.getSerializableExtra("rd") as ArrayList<AttendanceModel>
            if (attendanceModelArrayList.size > 0) {
                setupRecyclerView(attendanceModelArrayList)
            }
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Reporting"
        toolbar.setSubtitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        val bar = supportActionBar
        bar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item returns true; only the home arrow acts, by going back.
        return true
    }

    /**
     * Builds an adapter over the given list. It is called at most once, from onCreate, and only
     * for a non-empty list.
     */
    private fun setupRecyclerView(attendanceModelsList: ArrayList<AttendanceModel>) {
        val attendanceList: RecyclerView = findViewById(R.id.attendance_list)
        attendanceList.layoutManager = LinearLayoutManager(this)
        val attendanceAdapter = AttendanceAdapter(attendanceModelsList)
        attendanceList.addItemDecoration(DividerItemDecoration(attendanceList.context, DividerItemDecoration.VERTICAL))
        attendanceList.adapter = attendanceAdapter
    }

    override fun onResume() {
        super.onResume()
        // The screen name comes from the class's simple name, with one hit per resume.
        mTracker?.setScreenName("Screen ~$TAG")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }
}
