/*
 * Shows one day's attendance report. On creation it picks today, then posts the chosen date to the
 * attendance service with Volley and fills a RecyclerView from the reply. The toolbar's date icon
 * opens a picker that changes selectedDate and displayDate and runs the same load again. Each
 * reply clears the three ArrayLists, sorts users into buckets by which times they have, and
 * concatenates the buckets into reportData, the list the adapter was built with. A progress dialog
 * covers each load and every response path closes it, and each resume sends a screen-view hit to
 * the analytics tracker.
 */
package `in`.soldatia.dlone.dl_follow.activity

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.dl_follow.adapters.ReportingAdapter
import `in`.soldatia.dlone.dl_follow.controller.SessionManager
import `in`.soldatia.dlone.dl_follow.controller.Utils
import `in`.soldatia.dlone.dl_follow.models.AttendanceModel
import `in`.soldatia.dlone.dl_follow.models.ReportingModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class ReportingActivity : AppCompatActivity() {
    private val TAG = ReportingActivity::class.java.simpleName
    lateinit var parent: LinearLayout
    lateinit var reportingAdapter: ReportingAdapter
    lateinit var date: ImageView
    /**
     * Backs the adapter. Loads change it only in place and the code never reassigns it, so the
     * adapter keeps the instance it was given.
     */
    var reportData = ArrayList<ReportingModel>()
    /**
     * Scratch buckets used while a reply is parsed: temData holds users with neither time usable,
     * inTimeTempData those with only an in time. Each is cleared after being appended to
     * reportData.
     */
    var temData = ArrayList<ReportingModel>()
    var inTimeTempData = ArrayList<ReportingModel>()
    /**
     * Request value in yyyy-MM-dd from dateFormat, while displayDate is the dd-MMM-yyyy toolbar
     * subtitle. Both start empty and are set in onCreate before the first load.
     */
    var selectedDate = ""
    var displayDate = ""
    var displayFormat = SimpleDateFormat("dd-MMM-yyyy")
    var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    private lateinit var toolbar: Toolbar
    lateinit var sessionManager: SessionManager
    /**
     * Holds only the indefinite "No Data Found" bar, so a later load that returns rows can dismiss
     * it. The other bars are short-lived and are not stored.
     */
    var snackbar: Snackbar? = null
    private var mTracker: Tracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporting)
        mTracker = (application as AppController).defaultTracker
        sessionManager = SessionManager(this)
        parent = findViewById(R.id.parent)
        date = findViewById(R.id.date_button)
        // Of the three header icons only the date picker is shown. INVISIBLE keeps the location
        // icon's space in the layout, while GONE removes the reporting icon's space.
        date.visibility = View.VISIBLE
        val report: ImageView = findViewById(R.id.reporting)
        report.visibility = View.GONE
        val location: ImageView = findViewById(R.id.location)
        location.visibility = View.INVISIBLE
        date.setOnClickListener { showDatePicker() }
        // Order matters here: toolbar must be initialised before its subtitle is set below, and
        // the adapter must exist before getReportingData, whose response handler calls
        // notifyDataSetChanged on it.
        setupToolbar()
        setupRecyclerView()
        val today = Date()
        selectedDate = dateFormat.format(today)
        displayDate = displayFormat.format(today)
        toolbar.subtitle = displayDate
        getReportingData()
    }

    private fun setupRecyclerView() {
        val reportingList: RecyclerView = findViewById(R.id.reporting_list)
        reportingList.layoutManager = LinearLayoutManager(this)
        reportingAdapter = ReportingAdapter(reportData)
        reportingList.addItemDecoration(DividerItemDecoration(reportingList.context, DividerItemDecoration.VERTICAL))
        reportingList.adapter = reportingAdapter
    }

    private fun showDatePicker() {
        // The dialog always opens on today's date, not on the date picked last.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val dialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, month, day ->
                    val date = String.format("%04d-%02d-%02d", year, month + 1, day)
                    Log.e("Date", "Year: $year Month: " + (month + 1) + " Day: " + day)
                    // The picker counts months from 0, hence the +1. Picker month 2 and day 5
                    // produce "-03-05".
                    selectedDate = date
                    val cal = Calendar.getInstance()
                    // Calendar.set(year, month, day) takes the zero-based month exactly as the
                    // picker gives it, so there is no +1 here. The time of day stays current, and
                    // the display format ignores it.
                    cal[year, month] = day
                    displayDate = displayFormat.format(cal.time)
                    toolbar.subtitle = displayDate
                    Log.e("selected Date : ", selectedDate)
                    // Reloads with the new date; the subtitle already shows it before the reply
                    // arrives.
                    getReportingData()
                }, year, month, day)
        dialog.show()
    }

    private fun getReportingData() {
        // A new dialog is created for each load. Cancelling by touching outside only hides it: the
        // request keeps running and its listeners still run.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Loading....")
        progressDialog.setCanceledOnTouchOutside(true)
        progressDialog.show()
        val params = JSONObject()
        try {
            params.put("date", selectedDate)
            Log.e("reporting params ", params.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // POSTs {"date": selectedDate} as JSON. The anonymous subclass exists only to supply
        // headers through getHeaders.
        val request: JsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://api.attendance-service.example/mobile/employeeAttendances/v1", params,
                Response.Listener { response ->
                    Log.e("Response ", response.toString())
                    // All three lists are emptied first, so every reply, including one flagged
                    // isError, replaces the previous rows rather than adding to them.
                    reportData.clear()
                    inTimeTempData.clear()
                    temData.clear()
                    try {
                        // A reply with isError true shows its msg over an empty list. A reply
                        // without the key is treated as success and must then carry data;
                        // otherwise getJSONArray throws and the catch below runs.
                        if (response.has("isError") && response.getBoolean("isError")) {
                            reportingAdapter.notifyDataSetChanged()
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show()
                        } else {
                            val dataArray = response.getJSONArray("data")
                            for (i in 0 until dataArray.length()) {
                                val `object` = dataArray.getJSONObject(i)
                                val reportingModel = ReportingModel()
                                reportingModel.setUserId(`object`.getLong("userId"))
                                reportingModel.setName(`object`.getString("name"))
                                // Optional fields are set only when present and non-null, so the
                                // model keeps its own value for the rest.
                                if (`object`.has("totalHours") && !`object`.isNull("totalHours")) {
                                    reportingModel.setTotalHours(`object`.getString("totalHours"))
                                }
                                if (`object`.has("inTime") && !`object`.isNull("inTime")) {
                                    reportingModel.setInTime(`object`.getString("inTime"))
                                }
                                if (`object`.has("outTime") && !`object`.isNull("outTime")) {
                                    reportingModel.setOutTime(`object`.getString("outTime"))
                                }
                                if (`object`.has("attendance") && !`object`.isNull("attendance")) {
                                    val attendanceArray = `object`.getJSONArray("attendance")
                                    val attendanceModels = ArrayList<AttendanceModel>()
                                    for (j in 0 until attendanceArray.length()) {
                                        val attendanceObj = attendanceArray.getJSONObject(j)
                                        val attendanceModel = AttendanceModel()
                                        attendanceModel.setId(attendanceObj.getLong("ATTENDANCE_ID"))
                                        attendanceModel.setUserId(attendanceObj.getLong("USER_ID"))
                                        attendanceModel.setType(attendanceObj.getInt("TYPE"))
                                        val time = attendanceObj.getString("TIME")
                                        // Keeps the characters at indexes 11 to 15. For a value
                                        // shaped like yyyy-MM-dd HH:mm:ss, with any separator at
                                        // index 10, that is HH:mm.
                                        val sub = time.substring(11, 16)
                                        attendanceModel.setTime(sub)
                                        attendanceModel.setLat(attendanceObj.getDouble("LATITUDE"))
                                        attendanceModel.setLng(attendanceObj.getDouble("LONGITUDE"))
                                        attendanceModels.add(attendanceModel)
                                    }
                                    // Users without an attendance array get no list set.
                                    reportingModel.setList(attendanceModels)
                                }
                                // Users with both in and out times come first, then those with only
                                // an in time, then the rest.
                                if (reportingModel.getInTime().length > 1 && reportingModel.getOutTime().length > 1) {
                                    reportData.add(reportingModel)
                                } else if (reportingModel.getInTime().length > 1) {
                                    inTimeTempData.add(reportingModel)
                                } else {
                                    temData.add(reportingModel)
                                }
                            }
                            if (inTimeTempData.size > 0) {
                                for (i in inTimeTempData.indices) {
                                    reportData.add(inTimeTempData[i])
                                }
                                inTimeTempData.clear()
                            }
                            if (temData.size > 0) {
                                for (i in temData.indices) {
                                    reportData.add(temData[i])
                                }
                                temData.clear()
                            }
                            reportingAdapter.notifyDataSetChanged()
                            // An empty day gets an indefinite bar that stays until a load with
                            // rows dismisses it.
                            if (reportData.size > 0) {
                                snackbar?.dismiss()
                            } else {
                                snackbar = Snackbar.make(parent, "No Data Found", Snackbar.LENGTH_INDEFINITE)
                                snackbar!!.show()
                            }
                        }
                        // Dismissed here on success and on isError; the catch and the error
                        // listener dismiss it on their own paths.
                        progressDialog.dismiss()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Only rows already moved into reportData before the exception are shown;
                        // rows still in the buckets are not appended.
                        reportingAdapter.notifyDataSetChanged()
                        progressDialog.dismiss()
                    }
                },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    progressDialog.dismiss()
                    // A network or HTTP failure empties the list, so rows from an earlier date do
                    // not stay under the new subtitle.
                    reportData.clear()
                    reportingAdapter.notifyDataSetChanged()
                    Snackbar.make(parent, "Unable to load data", Snackbar.LENGTH_LONG).show()
                }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // Headers come from the controller-package SessionManager, a different class from
                // the sessionManager field, and a new one is created for each request.
                val sessionManager = `in`.soldatia.dlone.controller.SessionManager(this@ReportingActivity)
                // The token is sent as "JWT " plus the token. The log line below drops this key,
                // so the token is not written to logcat.
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["lang"] = sessionManager.languageId.toString()
                params["language"] = sessionManager.selectedLanguage
                val ipAddress = Utils.getLocalIpAddress()
                params["ipAddress"] = ipAddress!!
                Log.e("Attendance Headers ", (params - "Authorization").toString())
                return params
            }
        }
        // A 30000 ms timeout, zero retries and a zero backoff multiplier: each load is a single
        // attempt.
        request.retryPolicy = DefaultRetryPolicy(
                30000, 0,
                0f)
        AppController.getInstance().addToRequestQueue(request)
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
        // Returns true for every item, so the home arrow goes back and any other item is consumed
        // with no action.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Sends one screen-view hit per resume, named "Screen ~" plus the class's simple name.
        mTracker?.setScreenName("Screen ~$TAG")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }
}
