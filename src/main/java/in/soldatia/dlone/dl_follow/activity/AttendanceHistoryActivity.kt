/*
 * Lists attendance records, each with in time, out time, total hours and day, for a date range the
 * user picks. onCreate sets up the toolbar and the RecyclerView and then calls getHistory with
 * empty start and end strings. The image button opens a range picker, and its onDateSet callback
 * formats both ends of the range and calls getHistory again. Each getHistory call shows a
 * non-cancelable progress dialog and posts the range. The success listener clears historyData and
 * refills it, so each successful reply replaces the rows shown before. Every listener path
 * dismisses the dialog.
 */
package `in`.soldatia.dlone.dl_follow.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.dl_follow.adapters.HistoryAdapter
import `in`.soldatia.dlone.dl_follow.controller.SessionManager
import `in`.soldatia.dlone.dl_follow.controller.Utils
import `in`.soldatia.dlone.dl_follow.models.HistoryModel
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/**
 * The class implements the range picker's OnDateSetListener, so the picker reports the chosen
 * start and end back through onDateSet.
 */
class AttendanceHistoryActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    private var mTracker: Tracker? = null
    lateinit var toolbar: Toolbar
    lateinit var historyList: RecyclerView
    /**
     * This is the list handed to HistoryAdapter in setupRecyclerView. Only the success listener
     * changes it: it empties the list first and then appends the parsed rows.
     */
    var historyData: ArrayList<HistoryModel> = ArrayList()
    lateinit var historyAdapter: HistoryAdapter

    private val TAG = AttendanceHistoryActivity::class.java.simpleName
    lateinit var date: ImageView
    lateinit var sessionManager: SessionManager

    lateinit var parent: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_history)
        mTracker = (application as AppController).getDefaultTracker()
            sessionManager = SessionManager(this)

        parent = findViewById<View>(R.id.parent) as LinearLayout
        date = findViewById<View>(R.id.date_button) as ImageView
        date.visibility = View.VISIBLE
        date.setOnClickListener { showDatePicker() }


        setupToolbar()
        // historyAdapter is lateinit, and the response listener touches it, so the adapter has to
        // exist before getHistory queues a request.
        setupRecyclerView()
        // Empty strings go into both startDate and endDate, and the server decides which records
        // that returns.
        getHistory("", "")

    }

    private fun getHistory(startDate: String, endDate: String) {
        // Each call creates its own dialog, and the listeners below capture it so they dismiss
        // that same instance.
        val dialog = ProgressDialog(this)
        dialog.setMessage("Loading....")
        dialog.setCancelable(false)
        dialog.show()
        val data = JSONObject()
        try {
            data.put("startDate", startDate)
            data.put("endDate", endDate)
            Log.e("history Request ", data.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val listener = Response.Listener<JSONObject> { response ->
            Log.e("Login Response ", response.toString())
            // The list is cleared before the reply is parsed, so an isError reply or a bad payload
            // leaves the list empty rather than showing the previous results.
            historyData.clear()
            historyAdapter.notifyDataSetChanged()
            try {

                if (response.has("isError") && response.getBoolean("isError")) {
                    // The server's "msg" is shown in a Snackbar. If msg is missing, a
                    // JSONException is thrown and the catch block below dismisses the dialog.
                    Snackbar.make(parent,response.getString("msg"),Snackbar.LENGTH_LONG).show()

                } else {

                    val data = response.getJSONArray("data")
                    var obj: JSONObject
                    var model: HistoryModel
                    // Each entry needs inTime, outTime, totalHours and day. A missing key stops
                    // the loop and keeps the rows added before it.
                    for (i in 0 until data.length()) {
                        obj = data.getJSONObject(i)
                        model = HistoryModel()
                        model.inTime = obj.getString("inTime")
                        model.outTime = obj.getString("outTime")
                        model.duration = obj.getString("totalHours")
                        model.date = obj.getString("day")

                        historyData.add(model)
                    }
                    historyAdapter.notifyDataSetChanged()
                }
                dialog.dismiss()

            } catch (e: JSONException) {
                e.printStackTrace()
                // Rows that were appended before a missing key stopped parsing are made visible
                // here.
                historyAdapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        }

        // A network or HTTP failure only prints the error and closes the dialog. The list is not
        // cleared, so the previous results stay on screen and no message is shown.
        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            dialog.dismiss()
        }

        val jsonObjReq = object : JsonObjectRequest(Method.POST, "https://api.backend.example/mobile/attendanceFetch/v1", data, listener, errorListener) {

            /**
             * Passing some request headers
             */
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                val preferences = `in`.soldatia.dlone.controller.SessionManager(this@AttendanceHistoryActivity)
                headers.put("Authorization", "JWT " + preferences.sessionToken)
                headers.put("lang", preferences.languageId.toString())
                headers.put("language", preferences.selectedLanguage)
                headers.put("ipAddress", Utils.getLocalIpAddress())

                // The session token is kept out of the log
                Log.e("Attendance Headers ", (headers - "Authorization").toString())
                return headers
            }
        }
        jsonObjReq.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        // Unlike the detail screen, this request is queued with the activity's class-name TAG.
        AppController.getInstance().addToRequestQueue(jsonObjReq, TAG)


    }

    private fun showDatePicker() {
        val now = Calendar.getInstance()

        // The picker opens at today's date, taken from the current Calendar.
        val dateRangePickerDialog = DatePickerDialog.newInstance(this,now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH))
        // Using now as the maximum keeps future days out of reach for both ends of the range.
        dateRangePickerDialog.setMaxDate(now)
        // The dialog is shown through the platform fragmentManager, not supportFragmentManager.
        dateRangePickerDialog.show(fragmentManager, "Datepickerdialog")
    }

    private fun setupRecyclerView() {
        historyList = findViewById<View>(R.id.history_list) as RecyclerView
        val llm = LinearLayoutManager(this)
        historyAdapter = HistoryAdapter(this, historyData)
        historyList.layoutManager = llm
        historyList.adapter = historyAdapter

    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Attendance History"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        // TAG is the class simple name, so the screen is reported as "Screen
        // ~AttendanceHistoryActivity".
        mTracker?.setScreenName("Screen ~" + TAG)
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun onDateSet(view: com.borax12.materialdaterangepicker.date.DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int) {

        // The picker's months are 0-based, hence the +1. Nothing is zero-padded, so monthOfYear 0
        // with dayOfMonth 5 gives a year followed by "-1-5".
        val dateFrom = year.toString()+ "-"+(monthOfYear+1).toString()+"-"+dayOfMonth.toString()
        val dateTo = yearEnd.toString()+ "-"+(monthOfYearEnd+1).toString()+"-"+dayOfMonthEnd.toString()
        Log.e("Date",dateFrom + " "+dateTo)



        // A new request replaces the list only if it succeeds. On a network error the earlier rows
        // remain.
        getHistory(dateFrom, dateTo)
    }
}
