/*
 * Fetches a count for each community type from a remote endpoint once, when the screen is created,
 * and shows the counts in five fields of the layout. getCount shows a progress bar, queues a GET
 * request on the app-wide request queue with headers built from the session, and returns at once;
 * the response listener later parses the JSON and fills the fields. The Couple and Village counts
 * are also written back into the SessionManager, which the headers read from too. An error flag, a
 * parse failure and a network error each hide the progress bar again.
 */
package `in`.soldatia.dlone.community.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils

import org.json.JSONException
import org.json.JSONObject

class CommunityCountActivity : AppCompatActivity() {
    val TAG: String = CommunityCountActivity::class.java.simpleName

    /**
     * Created in onCreate before getCount runs, so getHeaders can read the session token and
     * language from it.
     */
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daywise_community)

        sessionManager = SessionManager(this)

        setupToolbar()
        getCount()
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).title = "Community Daily Count"
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(Color.BLACK)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * Only queues the request; nothing here waits for it, and the fields are filled later by the
     * listener.
     */
    private fun getCount() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        Log.e(TAG, "https://api.community-app.example/mobile/getCommunityType/v1")

        val stringRequest: StringRequest = object : StringRequest(Request.Method.GET, "https://api.community-app.example/mobile/getCommunityType/v1",
                Response.Listener<String?> { response: String? ->
                    try {
                        Log.e(TAG, response!!)
                        //converting response to json object
                        val jsonObj = JSONObject(response)
                        // A body flagged isError true only hides the spinner, and the count fields
                        // keep the text the layout gave them. A body without an isError key is
                        // treated as success.
                        if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        } else {
                            // getJSONArray throws JSONException when data is missing or not an
                            // array, which lands in the catch below and just hides the spinner.
                            val jsonArray = jsonObj.getJSONArray("data")
                            // Replaces the session manager with a fresh one for this activity
                            // before the counts are stored in it.
                            sessionManager = SessionManager(this)

                            // Each element is matched by exact, case-sensitive name. Unknown names
                            // and entries without typeCount are skipped, and a later duplicate
                            // name overwrites the earlier value. For example,
                            // [{"communityTypeName":"Village","typeCount":"12"}] sets
                            // village_count and villageCount to 12 and leaves the other four
                            // fields untouched.
                            for (index in 0 until jsonArray.length()) {
                                val element = jsonArray.getJSONObject(index)
                                if (element.has("communityTypeName")) {
                                    if (element.getString("communityTypeName") == "Couple") {
                                        if (element.has("typeCount")) {
                                            val couple = element.getString("typeCount")
                                            findViewById<TextView>(R.id.couple_count).text = couple
                                            // Only the Couple and Village counts are kept in the
                                            // session. The string is converted with toInt, so "7"
                                            // is stored as 7.
                                            sessionManager.coupleCount = couple.toInt()
                                        }

                                    } else if (element.getString("communityTypeName") == "Village") {
                                        if (element.has("typeCount")) {
                                            val village = element.getString("typeCount")
                                            findViewById<TextView>(R.id.village_count).text = village
                                            sessionManager.villageCount = village.toInt()
                                        }

                                    } else if (element.getString("communityTypeName") == "Individual") {
                                        if (element.has("typeCount")) {
                                            val individual = element.getString("typeCount")
                                            findViewById<TextView>(R.id.individual_count).text = individual
                                        }

                                    } else if (element.getString("communityTypeName") == "Institution") {
                                        if (element.has("typeCount")) {
                                            val institution = element.getString("typeCount")
                                            findViewById<TextView>(R.id.instituation_count).text = institution
                                        }

                                    } else if (element.getString("communityTypeName") == "Mohalla") {
                                        if (element.has("typeCount")) {
                                            val mohalla = element.getString("typeCount")
                                            findViewById<TextView>(R.id.mohalla_count).text = mohalla
                                        }
                                    }
                                }
                            }

                            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    }
                },
                Response.ErrorListener { error: VolleyError ->
                    error.printStackTrace()
                    // Network failures and HTTP errors end here: the spinner is hidden and a toast
                    // is shown, with no retry.
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    Toast.makeText(this, "Unable to load community counts", Toast.LENGTH_LONG).show()
                }) {
            // Volley calls this when it performs the request, so the headers use the session
            // values current at that moment.
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage as String
                params["lang"] = "${sessionManager.languageId.toLong()}" + ""
                params["ipAddress"] = Utils.getLocalIpAddress()

                return params
            }
        }
        // 30-second timeout, zero retries and a zero backoff multiplier, so a timed-out or failed
        // call goes straight to the error listener after one attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returns true for every item, including ones it does not handle.
        return true
    }
}
