/*
 * Shows, for one project and beneficiary, a count per survey fetched from the survey portal.
 * `onCreate` reads the two ids from the launching intent and builds the RecyclerView and adapter
 * over `listOfAnalytics`. It then fires a Volley GET whose response appends `SurveyAnalytics`
 * entries to that shared list and notifies the adapter. Failures of each kind, whether a
 * non-success status, bad JSON or a network error, hide the progress bar and show the same toast.
 */
package `in`.soldatia.dlone.survey.activity

import android.graphics.Color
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
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.adapter.AnalyticsAdapter
import `in`.soldatia.dlone.survey.model.SurveyAnalytics
import org.json.JSONException
import org.json.JSONObject

class SurveyAnalyticsActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    /**
     * Both ids keep -1 when the intent has no `projectId` extra, and -1 is then sent as-is in the
     * query string.
     */
    private var projectId: Long? = -1
    private var beneficaryId: Long? = -1
    private var listOfAnalytics = ArrayList<SurveyAnalytics>()
    private var progress: ProgressBar? = null
    private lateinit var adapter: AnalyticsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analytics_survey)

        sessionManager = SessionManager(this)
        progress = findViewById(R.id.progress_bar)

        setupToolbar()
        val intent = intent
        if (intent != null) {
            // `beneficiaryId` is read only when `projectId` is present, with -1 as its default.
            if (intent.hasExtra("projectId")) {
                projectId = intent.getLongExtra("projectId", -1)
                beneficaryId = intent.getLongExtra("beneficiaryId", -1)
            }
        }

        setupListView()

        // This runs after `setupListView`, so `adapter` is already initialized when the response
        // arrives.
        getAnalyticsRequest()
    }

    private fun getAnalyticsRequest() {
        progress!!.visibility = View.VISIBLE
        // For example, projectId 12 and beneficiaryId 34 produce `...?projectId=12&customerId=34`;
        // the beneficiary id goes out under the `customerId` parameter.
        val url =
            "https://api.survey-portal.example/mobile/survey/benficarySurveyCount?projectId=$projectId&customerId=$beneficaryId"
        Log.e("Analytics URL ", url)
        val request = object : StringRequest(Request.Method.GET, url, Response.Listener { response ->
            Log.e("Analytics Response ", response.toString())
            // The bar is hidden before parsing, so it is already gone whatever branch follows.
            progress!!.visibility = View.GONE

            try {
            val json = JSONObject(response)
            val status = json.getString("status")
            // The status check ignores case, so "SUCCESS" or "Success" also counts.
            if (status.equals("success", true)) {
                val data = json.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val obj = data.getJSONObject(i)
                    val analytics =
                        SurveyAnalytics(obj.getLong("surveyId"), obj.getString("surveyName"), obj.getInt("total"))

                    // Entries are appended to the list the adapter shares; nothing clears it
                    // first.
                    listOfAnalytics.add(analytics)
                }

                adapter.notifyDataSetChanged()

            } else {
                progress!!.visibility = View.GONE
                Toast.makeText(this, "Error while fetching Survey Analytics", Toast.LENGTH_LONG).show()
            }
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(this@SurveyAnalyticsActivity, "Error while fetching Survey Analytics", Toast.LENGTH_LONG).show()
            }
        }, Response.ErrorListener { error ->
            error.printStackTrace()
            progress!!.visibility = View.GONE
            Toast.makeText(this@SurveyAnalyticsActivity, "Error while fetching Survey Analytics", Toast.LENGTH_LONG).show()
        }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", "JWT ${sessionManager.sessionToken}")
                headers.put("language", sessionManager.selectedLanguage)
                headers.put("lang", "${sessionManager.languageId}")
                headers.put("ipAddress", Utils.getLocalIpAddress())
                // The auth token is kept out of the log
                Log.e("Headers", (headers - "Authorization").toString())
                return headers
            }
        }

        // Sets a 30000 ms timeout with 0 retries and a backoff multiplier of 0, so a slow server
        // goes straight to the error listener.
        request.retryPolicy =
            DefaultRetryPolicy(30 * 1000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }

    private fun setupListView() {
        val analyticsList = findViewById<RecyclerView>(R.id.analytics_list)
        analyticsList.layoutManager = LinearLayoutManager(this)
        adapter = AnalyticsAdapter(this, listOfAnalytics)
        analyticsList.adapter = adapter
    }


    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.BLACK)
        toolbar.title = "Survey Analytics"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        // Returns true for every item, so all menu selections count as handled.
        return true
    }
}
