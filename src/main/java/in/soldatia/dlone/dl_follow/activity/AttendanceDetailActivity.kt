/*
 * Shows the attendance times recorded for one day, the day coming from the launching intent's
 * "date" extra. onCreate reads that date, attaches HistoryTimeAdapter over the timeData list,
 * queues a POST whose body holds only the date, and then titles the toolbar with the date. When
 * the response arrives, the success listener appends one row per entry to timeData and notifies
 * the adapter. Headers for the request come from the app-level SessionManager, and onResume
 * reports a screen view to the analytics tracker.
 */
package `in`.soldatia.dlone.dl_follow.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.dl_follow.adapters.HistoryTimeAdapter
import `in`.soldatia.dlone.dl_follow.controller.SessionManager
import `in`.soldatia.dlone.dl_follow.controller.Utils
import `in`.soldatia.dlone.dl_follow.models.HistoryModel
import org.json.JSONException
import org.json.JSONObject

class AttendanceDetailActivity : AppCompatActivity() {

    private var mTracker: Tracker? = null
    lateinit var date: String
    lateinit var toolbar: Toolbar
    lateinit var timeList: RecyclerView
    /**
     * This is the list handed to HistoryTimeAdapter in onCreate; the response listener appends to
     * it and then calls notifyDataSetChanged. Nothing clears it, so it only grows while the
     * activity lives.
     */
    var timeData: ArrayList<HistoryModel> = ArrayList()
    lateinit var timeAdapter: HistoryTimeAdapter

    private val TAG = AttendanceDetailActivity::class.java.simpleName
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_details)
        mTracker = (application as AppController).getDefaultTracker()
        sessionManager = SessionManager(this)


        if (intent != null) {
            // The !! throws if the extra is missing. Both fetchTimeData and setupToolbar read
            // date, so it has to be assigned before either one runs.
            date = intent.getStringExtra("date")!!
        }
        timeList = findViewById<View>(R.id.time_list) as RecyclerView
        val llm = LinearLayoutManager(this)
        timeList.layoutManager = llm
        timeAdapter = HistoryTimeAdapter(this, timeData)
        timeList.adapter = timeAdapter

        // The request is only queued here and the reply arrives later, so calling setupToolbar
        // after it still sets the title before any rows appear.
        fetchTimeData()

        setupToolbar()
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = date
        // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        toolbar.setTitleTextColor(-0x1)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun fetchTimeData() {
        val data = JSONObject()
        data.put("date", date)

        val listener = Response.Listener<JSONObject> { response ->
            Log.e("Response ", response.toString())
            try {

                // When the server flags isError, a message is shown and the list stays empty.
                if (response.has("isError") && response.getBoolean("isError")) {
                    Toast.makeText(this@AttendanceDetailActivity, "Unable to load attendance details", Toast.LENGTH_LONG).show()
                } else {

                    // This local shadows the request body named data. Only the TIME key of each
                    // entry is read, and it fills inTime.
                    val data = response.getJSONArray("data")
                    var obj: JSONObject
                    var model: HistoryModel
                    for (i in 0 until data.length()) {
                        obj = data.getJSONObject(i)
                        model = HistoryModel()
                        model.inTime = obj.getString("TIME")

                        timeData.add(model)

                    }
                    timeAdapter.notifyDataSetChanged()
                }

            } catch (e: JSONException) {
                e.printStackTrace()

            }
        }

        // Network and HTTP errors are logged and a message is shown, and the screen keeps an empty list.
        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            Toast.makeText(this@AttendanceDetailActivity, "Unable to load attendance details", Toast.LENGTH_LONG).show()
        }

        val jsonObjReq = object : JsonObjectRequest(Method.POST, "https://api.backend.example/mobile/attendanceDetail/v1", data, listener, errorListener) {

            /**
             * Passing some request headers
             */
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // A fresh app-level SessionManager is built on every header request, and its
                // token, language id and language go into the headers. It is a different class
                // from the dl_follow SessionManager kept in the sessionManager field.
                val preferences = `in`.soldatia.dlone.controller.SessionManager(this@AttendanceDetailActivity)
                headers.put("Authorization", "JWT " + preferences.sessionToken)
                headers.put("lang", preferences.languageId.toString())
                headers.put("language", preferences.selectedLanguage)
                headers.put("ipAddress", Utils.getLocalIpAddress())

                // The session token is kept out of the log
                Log.e("Attendance Headers ", (headers - "Authorization").toString())
                return headers
            }
        }
        // The policy sets a 30-second timeout with 0 retries and a 0 backoff multiplier, so the
        // request is attempted only once.
        jsonObjReq.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(jsonObjReq)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        // Returning true marks every menu item as handled, not just the home button, which
        // navigates back.
        return true
    }


    override fun onResume() {
        super.onResume()
        mTracker?.setScreenName("Screen ~Attendance Details Activity")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }


}
