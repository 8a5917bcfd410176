/*
 * Shows a searchable list of the beneficiaries of one workforce member, optionally narrowed to one
 * household, using ids taken from the launching intent's extras. onCreate reads the extras and
 * sends a Volley GET. The response listener parses each JSON entry into a BeneficiaryModel,
 * appends it to listOfBeneficiary and only then builds the RecyclerView adapter. Until that
 * response arrives the adapter does not exist, so the search box's listener checks for it before
 * filtering. The toolbar is set up independently of the request and gives an up button that
 * returns to the previous screen.
 */
package `in`.soldatia.dlone.team_reporting.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.adapter.BeneficiaryListAdapter
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import org.json.JSONObject
import java.util.Objects

class MyTeamsBeneficiary : AppCompatActivity() {

    /**
     * Created only after a successful response; the search listener uses isInitialized to tell
     * whether it exists yet.
     */
    private lateinit var adapter: BeneficiaryListAdapter
    /**
     * Filled by the response listener and not cleared here; the adapter receives an array copy of
     * it.
     */
    private val listOfBeneficiary = ArrayList<BeneficiaryModel>()

    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teams_beneficiary)

        sessionManager = SessionManager(this)

        // Without a workforceId extra no request is sent and the list stays empty; only the
        // toolbar is shown.
        if (intent.hasExtra("workforceId")) {
            val wfId = intent.getLongExtra("workforceId", -1)
            if (intent.hasExtra("houseHoldId")) {
                val houseHoldId = intent.getLongExtra("houseHoldId", -1);
                getBeneficiaryList(wfId, houseHoldId)
            }else{
                // -1 tells getBeneficiaryList to leave the household parameter out of the URL.
                getBeneficiaryList(wfId, -1)
            }
        }

        setupToolbar()
    }

    private fun getBeneficiaryList(wfId: Long, hhId: Long) {
        var url = "https://api.backend.example/mobile/getBeneficaryOfworkforce/v1?wfId=$wfId"
        // With hhId -1 the URL keeps only wfId; otherwise, e.g. wfId 12 and hhId 5, it ends with
        // ?wfId=12&cusGroupId=5.
        if (hhId == -1L){

        }else {
            url = "$url&cusGroupId=$hhId"
        }
        Log.e("House hold url", url)
        val stringRequest = object : StringRequest(Method.GET, url, Response.Listener { response ->
            Log.e("HouseHold Response ", response)
            try {

                val obj = JSONObject(response)

                // Beneficiaries are read only when status is present and equals success, ignoring
                // case; any other reply leaves the screen without a list.
                if (obj.has("status")) {
                    val status = obj.getString("status")
                    if (status.equals("success", true)) {
                        val data = obj.getJSONArray("data")

                        for (count in 0 until data.length()) {
                            val beneficiaryObj = data.getJSONObject(count)
                            // Each element is turned back into a JSON string so Gson can map its
                            // fields onto a BeneficiaryModel.
                            val beneficiary = Gson().fromJson(beneficiaryObj.toString(), BeneficiaryModel::class.java)
                            listOfBeneficiary.add(beneficiary)
                        }

                        // Built after the loop so the adapter sees every parsed entry; Volley
                        // delivers responses on the main thread, so views can be touched here.
                        setupBeneficiaryList()
                    }
                }

            } catch (e: Exception) {
                // Malformed JSON or a missing data array ends parsing here; entries parsed before
                // the failure stay in the list, but no adapter is built.
                e.printStackTrace()
            }


        }, Response.ErrorListener { error -> error.printStackTrace() }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                // The session token is sent with a JWT prefix; selectedLanguage and languageId
                // must be non-null, because the !! operators throw otherwise.
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage!!
                // languageId is converted to Long and then sent as its decimal string.
                params["lang"] = sessionManager.languageId!!.toLong().toString() + ""
                params["ipAddress"] = Utils.getLocalIpAddress()
                return params
            }
        }

        // 30-second timeout, zero retries and no backoff, so a slow or failed request goes
        // straight to the error listener, which only prints the error.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)

        // Queued on the Volley queue held by AppController; the call returns at once and the list
        // appears when the response arrives.
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    private fun setupBeneficiaryList() {
        val recyclerView = findViewById<RecyclerView>(R.id.house_hold_list)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // toTypedArray copies the list, so the adapter works on a snapshot taken at this moment.
        adapter = BeneficiaryListAdapter(listOfBeneficiary.toTypedArray(), this)
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title text is looked up in AppController's language map under the key
        // Beneficiary_List.
        toolbar.title = AppController.getLanguageHashMap()["Beneficiary_List"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        val actionBar = Objects.requireNonNull(supportActionBar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val item = menu.findItem(R.id.action_search)
        val searchView = item.actionView as SearchView
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens as the text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typing before the response arrives would touch an uninitialised lateinit
                // adapter, so filtering is skipped until it exists.
                if (::adapter.isInitialized) {
                    adapter.filter.filter(newText)
                }
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        // Every item is reported as handled, though only the home (up) button does anything.
        return true
    }
}
