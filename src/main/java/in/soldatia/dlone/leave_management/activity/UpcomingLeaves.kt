/*
 * Shows the signed-in member's upcoming approved leaves in a list. onCreate binds
 * UpcomingLeaveAdapter to leaveList, then fetchUpcomingLeaves asks the server for the leaves with
 * status "Approved". upcomingOf keeps the ones ending today or later and orders them by start
 * date, and showList refreshes the adapter and hides the progress bar. leaveList is the one list
 * the adapter reads, so it is only changed in place and the adapter is told afterwards.
 */
package `in`.soldatia.dlone.leave_management.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.leave_management.adapter.UpcomingLeaveAdapter
import `in`.soldatia.dlone.leave_management.model.ApprovedData
import `in`.soldatia.dlone.leave_management.model.ApprovedResponse
import `in`.soldatia.dlone.leave_management.model.upcoming_leaves_data
import `in`.soldatia.dlone.network.MyApi
import `in`.soldatia.dlone.network.NetworkConnectionInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Lists the team's upcoming leaves, opened from Leave_Approvel's "upcoming" link: the approved
 * leaves that have not ended yet (end date today or later), earliest start first.
 */
class UpcomingLeaves : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    private var sessionManager: SessionManager? = null
    /**
     * Owned by this activity and handed to the adapter once; it is cleared and refilled, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private val leaveList = ArrayList<upcoming_leaves_data>()
    private lateinit var adapter: UpcomingLeaveAdapter
    /**
     * Server dates are read with a fixed English locale, so parsing does not depend on the
     * device's language.
     */
    private val serverFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_leaves)
        sessionManager = SessionManager(this)
        setupToolbar()

        val recycler = findViewById<RecyclerView>(R.id.upcoming_list)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = UpcomingLeaveAdapter(this, leaveList)
        recycler.adapter = adapter

        fetchUpcomingLeaves()
    }

    /**
     * An empty session token is sent when none is stored; workforceId picks whose team leaves are
     * asked for.
     */
    private fun fetchUpcomingLeaves() {
        val api = MyApi(NetworkConnectionInterceptor(this, sessionManager!!.getSessionToken() ?: ""))
        val wfId = sessionManager!!.getWorkforceId()
        api.getLeaveApprovedData(wfId, "Approved").enqueue(object : Callback<ApprovedResponse> {
            override fun onResponse(call: Call<ApprovedResponse>, response: Response<ApprovedResponse>) {
                // Cleared before checking the reply, so a failed or empty reload shows an empty
                // list instead of old rows.
                leaveList.clear()
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    // Only a body whose status is exactly "success" and whose data is non-empty
                    // fills the list; a null body falls through to "No data found".
                    if (apiResponse?.status == "success" && !apiResponse.data.isNullOrEmpty()) {
                        leaveList.addAll(upcomingOf(apiResponse.data))
                    }
                } else {
                    Log.e("apiResponse", "Error Response: ${response.errorBody()?.string()}")
                }
                showList()
            }

            override fun onFailure(call: Call<ApprovedResponse>, t: Throwable) {
                Log.e("API Error", "Failed to fetch upcoming leaves", t)
                leaveList.clear()
                showList()
            }
        })
    }

    /**
     * The leaves whose end date is today or later, sorted by start date. A leave whose dates do
     * not parse as "yyyy-MM-dd" is left out.
     */
    private fun upcomingOf(leaves: List<ApprovedData>): List<upcoming_leaves_data> {
        // Today at midnight, matching how "yyyy-MM-dd" dates parse to the start of their day.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        val upcoming = ArrayList<Pair<Date, upcoming_leaves_data>>()
        for (leave in leaves) {
            val start = parse(leave.startDate) ?: continue
            val end = parse(leave.endDate) ?: continue
            // A leave ending today parses to the same instant as today, is not before it, and
            // stays; one that ended yesterday is dropped.
            if (end.before(today)) {
                continue
            }
            upcoming.add(
                Pair(
                    start,
                    upcoming_leaves_data(
                        leave.wfTypeDisplay,
                        formatLeaveDateRange(start, end),
                        leave.fullName,
                        leave.approved,
                        leave.leaveCount,
                        leave.leaveType,
                        leave.reason
                    )
                )
            )
        }
        // Start dates 10 Mar and 5 Mar come out 5 Mar first; sortedBy is stable, so leaves
        // starting on the same day keep the server's order.
        return upcoming.sortedBy { it.first }.map { it.second }
    }

    private fun parse(date: String?): Date? {
        if (date == null) {
            return null
        }
        return try {
            // Retrofit delivers callbacks on the main thread, so the shared SimpleDateFormat is
            // not used by two threads at once.
            serverFormat.parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * The same label as the approval lists: "5 Mar - 12 Mar, 2024" (year of the end date).
     */
    private fun formatLeaveDateRange(start: Date, end: Date): String {
        // Labels use the device locale, so month names follow the user's language while parsing
        // stays English.
        val dayMonth = SimpleDateFormat("d MMM", Locale.getDefault())
        val year = SimpleDateFormat("yyyy", Locale.getDefault())
        return dayMonth.format(start) + " - " + dayMonth.format(end) + ", " + year.format(end)
    }

    /**
     * Called on success, on a server error and on failure alike, so the progress bar is hidden on
     * every path.
     */
    private fun showList() {
        adapter.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        if (leaveList.isEmpty()) {
            Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Upcoming Leaves"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
