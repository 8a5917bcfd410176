/*
 * Lists the beneficiaries of one household for a survey and shows how many surveys each has from
 * the server. onCreate copies the launching intent's extras into fields. Each onResume reloads the
 * beneficiaries from the local DAO, rebuilds the adapter, and then sends a count request. The
 * response fills a customerId-to-count map that is handed to the adapter's shared static map, and
 * the adapter is then redrawn.
 */
package `in`.soldatia.dlone.survey.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.household.models.HouseHoldModel
import `in`.soldatia.dlone.household.storage.OfflineDataDao
import `in`.soldatia.dlone.survey.adapter.SurveyBeneficiaryAdapter
import `in`.soldatia.dlone.survey.storage.AppDatabase
import org.json.JSONObject

class SurveyBeneficiaryListActivity : AppCompatActivity() {

    /**
     * Stays uninitialized when the intent has no houseHold extra, which is why onResume checks
     * isInitialized before reading it.
     */
    private lateinit var beneficiariesList: Array<BeneficiaryModel>
    private var projectId: Long? = null
    /**
     * Starts at 1, but becomes -1 when a houseHold extra is present without a setId extra, because
     * getLongExtra falls back to -1.
     */
    private var setId: Long = 1
    private var surveyId: Long? = null
    private var subSurveyId: Long? = null
    private var surveyLimit: Int = 0
    var houseHoldModel: HouseHoldModel? = null
    private var uniqueId: String? = null
    private val list: ArrayList<BeneficiaryModel> = ArrayList()
    private var adapter: SurveyBeneficiaryAdapter? = null
    private var locationSwitch: Int = 0
    var offlineDataDao: OfflineDataDao? = null
    private var exitMessage: String? = null
    private var surveyType: String? = null
    /**
     * Maps customerId to its survey count and lives as long as the activity, so counts from an
     * earlier resume stay until the same customerId arrives again.
     */
    private val map = HashMap<Long, Int>()
    /**
     * Maps a response groupId to whether its beneficiaries have any counted surveys.
     */
    private val houseMap = HashMap<Long, Boolean>()
    private var beneficiariesListView: RecyclerView? = null
    private var countTV: TextView? = null

    var sessionManager: SessionManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_beneficiary_list)
        sessionManager = SessionManager(this)
        countTV = findViewById(R.id.count_survey)
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao()
        setupToolbar()
        val intent = intent
        // Every extra is read only when houseHold is present; otherwise all fields keep their
        // defaults and onResume loads no beneficiaries.
        if (intent != null) {
            if (intent.hasExtra("houseHold")) {
                houseHoldModel = intent.getSerializableExtra("houseHold") as HouseHoldModel
                projectId = intent.getLongExtra("projectId", -1)
                uniqueId = intent.getStringExtra("houseHoldUniqueId")
                projectId = intent.getLongExtra("projectId", -1)
                setId = intent.getLongExtra("setId", -1)
                surveyId = intent.getLongExtra("surveyId", -1)
                locationSwitch = intent.getIntExtra("locationSwitch", 0)
                subSurveyId = intent.getLongExtra("subSurveyId", -1)
                exitMessage = intent.getStringExtra("surveyExitMessage")
                surveyLimit = intent.getIntExtra(Constants.SURVEY_LIMIT, 0)
                surveyType = intent.getStringExtra("surveyTypeName")
            }
        }
    }

    private fun setupToolbar() {
        var toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap().get("Beneficiary_List")
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        if (houseHoldModel != null) {
            // Looks up beneficiaries by the household's local id first. The lookup by houseHoldId
            // below runs only when that first result is empty.
            beneficiariesList = offlineDataDao!!.getBeneficiaryByHHLocalId(houseHoldModel!!.id)
            if (beneficiariesList.isEmpty()) {
                beneficiariesList = offlineDataDao!!.getBeneficiaryByHHId(houseHoldModel!!.houseHoldId)
            }
        }
        if (::beneficiariesList.isInitialized && beneficiariesList.isNotEmpty()) {
            setupBeneficiaryList()
        }
        // Runs on every resume, even when no list was built, so the response may arrive while
        // adapter is still null.
        getBeneficiarySurveyCount()

    }

    private fun getBeneficiarySurveyCount() {

        val url = "https://api.surveyservice.example/survey/getbeneficiaryCountSurveyCount?subSurveyId=$subSurveyId"
        Log.e("Ben survey's count", url)
        // Resets the adapter's static map before the request, so rows read an empty map until a
        // successful response replaces it with this activity's map.
        SurveyBeneficiaryAdapter.map = HashMap()
        val strReq = object : StringRequest(Request.Method.GET, url,
                Response.Listener { response ->
                    Log.e("Count Response ", response)
                    try {

                        val jsonObject = JSONObject(response)
                        // Status is compared ignoring case; any other status leaves the maps
                        // untouched and gives no message.
                        if (jsonObject.has("status") && jsonObject.getString("status").equals("success", true)) {
                            val jsonArray = jsonObject.getJSONArray("data")
                            for (i in 0 until jsonArray.length()) {

                                val `object` = jsonArray.getJSONObject(i)
                                val groupId = `object`.getLong("groupId")
                                val countArray = `object`.getJSONArray("beneficiary")
                                var groupedCount = 0
                                // A group is active when the total count over its beneficiaries
                                // is above 0, whatever their order: [0, 2] and [2, 0] give true.
                                var isActiveHouse = countArray.length() != 0
                                for (k in 0 until countArray.length()) {

                                    val bObject = countArray.getJSONObject(k)
                                    val count = bObject.getInt("count")
                                    groupedCount += count
                                    isActiveHouse = groupedCount != 0
                                    val customerId = bObject.getLong("customerId")
                                    // A customerId that appears in more than one group keeps only
                                    // the count from the last group read.
                                    map.put(customerId, count)

                                }
                                SurveyBeneficiaryAdapter.map = map
                                houseMap.put(groupId, isActiveHouse)
                                // Redraws once per group in the response, not once at the end.
                                if (adapter != null) {
                                    adapter!!.notifyDataSetChanged()
                                }




                            }

                        }

                    } catch (e: Exception) {

                        // A malformed entry stops the loop, but groups already read stay in both
                        // maps.
                        e.printStackTrace()

                    }


                }, Response.ErrorListener { error -> error.printStackTrace() }) {

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // Each request sends the session token with a JWT prefix, plus the selected
                // language, the numeric language id as text and the device's local IP address.
                params["Authorization"] = "JWT " + sessionManager!!.sessionToken
                val selectedLanguage = sessionManager!!.selectedLanguage
                params["language"] = selectedLanguage
                params["lang"] = "" + sessionManager!!.languageId.toLong()
                val ipAddress = Utils.getLocalIpAddress()
                params["ipAddress"] = ipAddress
                return params
            }
        }
        // Sets a 30000 ms timeout with zero retries and a backoff multiplier of 0, so a slow or
        // failed request is reported once, to the error listener, which only prints it.
        strReq.retryPolicy = DefaultRetryPolicy(
                30000,
                0,
                0f)

        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Rebuilds the list from scratch on each resume, so beneficiaries removed from storage
     * disappear from the screen.
     */
    private fun setupBeneficiaryList() {
        list.clear()
        list.addAll(beneficiariesList.toList())
        // Shows the size of the rebuilt list; for example, 3 rows give "3 Beneficiaries are
        // displaying".
        countTV!!.text = list!!.size.toString() + " Beneficiaries are displaying"
        findViewById<RecyclerView>(R.id.beneficiary_list_survey).layoutManager = LinearLayoutManager(this)
        // The adapter gets an array copy of the list, so later changes to list reach the screen
        // only when a new adapter is built.
        adapter = SurveyBeneficiaryAdapter(list!!.toTypedArray(), projectId, uniqueId, surveyLimit, subSurveyId, surveyId, locationSwitch, setId, exitMessage, surveyType, this)
        findViewById<RecyclerView>(R.id.beneficiary_list_survey).adapter = adapter
    }
}
