/*
 * Fetches a list of job aid apps from the survey portal and shows them in a RecyclerView, with a
 * filter dialog that can reload the list. A Volley GET parses the JSON `data` array into `JobAids`
 * objects. It refills `list` in place, which the adapter shares, and then notifies the adapter.
 * The filter menu item adds a `JobAidsFilterFragment`, and a local broadcast receiver, registered
 * in `onCreate` and unregistered in `onDestroy`, either reloads with a `parity` query parameter or
 * dismisses that fragment.
 */
package `in`.soldatia.dlone.survey.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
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
import `in`.soldatia.dlone.survey.adapter.JobAidsAdapter
import `in`.soldatia.dlone.survey.fragment.JobAidsFilterFragment
import `in`.soldatia.dlone.survey.model.JobAids
import org.json.JSONObject

class JobAidsActivity : AppCompatActivity() {

    lateinit var sessionManager: SessionManager
    private lateinit var progressBar: ProgressBar
    /**
     * The adapter holds this same instance, so it is always cleared and refilled in place and
     * never reassigned.
     */
    var list = ArrayList<JobAids>()
    private lateinit var adapter: JobAidsAdapter

    /**
     * The last filter fragment opened from the menu, kept so the receiver can dismiss it; it stays
     * null until the filter item is tapped.
     */
    private var fragment: JobAidsFilterFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_aids)

        sessionManager = SessionManager(this)
        progressBar = findViewById(R.id.progress_bar)

        // Both action strings must match, character for character, the actions the sender
        // broadcasts, or `onReceive` never fires for them.
        val filter = IntentFilter("applu=yFilter")
        filter.addAction("clodeFilter")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)


        setupToolbar()

        // The request starts before `setupRecyclerView` assigns the lateinit `adapter`. Volley
        // delivers its response on the main thread, so the callback cannot run until `onCreate`
        // has returned and `adapter` is set.
        getAppsList("https://api.survey-portal.example/mobile/getYuwaJobAids/v1?filter=true&langId=${sessionManager.languageId}")

        setupRecyclerView()
    }


    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.app_list).layoutManager = LinearLayoutManager(this)
        adapter = JobAidsAdapter(this, list)
        findViewById<RecyclerView>(R.id.app_list).adapter = adapter
    }

    private fun getAppsList(url: String) {
        progressBar.visibility = View.VISIBLE
        Log.e("Job Aids Url ", url)
        val request = object : StringRequest(Request.Method.GET, url, Response.Listener { response ->
            Log.e("Job Aids response ", response)
            val jsonResponse = JSONObject(response)
            // Only an explicit `isError: true` is treated as a failure, and it leaves the current
            // list as it is. A response without the key goes straight to parsing `data`.
            if (jsonResponse.has("isError") && jsonResponse.getBoolean("isError")) {
                Log.e("Error", "Failed To Fetch Team List")
                progressBar.visibility = View.GONE
            } else {
                // Clearing first makes a filtered reload replace the shown entries rather than
                // append to them.
                list.clear()
                val data = jsonResponse.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val obj = data.getJSONObject(i)
                    val jobAid = JobAids(
                        obj.getLong("jobAidsId"),
                        obj.getString("packageName"),
                        obj.getString("appName"),
                        obj.getString("language"),
                        obj.getString("description"),
                        obj.getString("imageUrl"),
                        obj.getString("appLink")
                    )
                    list.add(jobAid)
                }
                adapter.notifyDataSetChanged()

                progressBar.visibility = View.GONE

            }
        }, Response.ErrorListener { error ->
            error.printStackTrace()
            progressBar.visibility = View.GONE
        }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT ${sessionManager.sessionToken}"
                headers["language"] = sessionManager.selectedLanguage
                headers["lang"] = "${sessionManager.languageId}"
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // The auth token is kept out of the log
                Log.e("Job Aids Header", (headers - "Authorization").toString())
                return headers
            }
        }
        // Sets a 30000 ms timeout with 0 retries and a backoff multiplier of 0, so a timeout goes
        // once to the error listener.
        request.retryPolicy =
            DefaultRetryPolicy(30 * 1000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)

    }


    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Job Aids"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        else if (item.itemId == R.id.action_filter) {
            // Each tap adds a new dialog fragment. `commitAllowingStateLoss` keeps the commit from
            // throwing if the activity state has already been saved.
            val fragment = JobAidsFilterFragment.newInstance()
            val ft = supportFragmentManager.beginTransaction()
            ft.add(fragment, "loading")
            ft.commitAllowingStateLoss()

            this.fragment = fragment
        }
        // Returns true for every item, including ones that are neither home nor filter.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    // Reloads the list when the filter dialog applies a value, or just closes the dialog
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "applu=yFilter" -> {
                    // The `!!` throws if the broadcast carries no `filterInputValue` extra. An
                    // empty value does nothing and leaves the dialog open. For example, a value of
                    // "2" reloads with `&parity=2` appended to the base URL.
                    val parity = intent.getStringExtra("filterInputValue")!!
                    if (parity.length > 0) {
                        val url =
                            "https://api.survey-portal.example/mobile/getYuwaJobAids/v1?filter=true&langId=${sessionManager.languageId}&parity=${parity}"

                        getAppsList(url)
                        fragment?.dismiss()
                    }
                }
                "clodeFilter" -> fragment?.dismiss()
            }
        }
    }

    override fun onDestroy() {
        // Matches the registration in `onCreate`, so the receiver stops getting broadcasts once
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }
}
