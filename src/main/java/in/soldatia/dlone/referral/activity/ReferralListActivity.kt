/*
 * Shows a searchable list of referrals that is fetched from the server each time the screen
 * resumes, and lets the user start a new referral. onCreate wires the toolbar, the RecyclerView
 * with a ReferralAdapter built over referralList, and the add button. onResume then calls
 * getReferralListRequest, which sends an authenticated Volley GET, parses the JSON into Referral
 * objects, refills referralList in place and notifies the adapter. The search box in the options
 * menu passes every query to the adapter's filter.
 */
package `in`.soldatia.dlone.referral.activity

import android.app.SearchManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.adapter.ReferralAdapter
import `in`.soldatia.dlone.referral.models.Referral
import `in`.soldatia.dlone.referral.models.Services
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

class ReferralListActivity : AppCompatActivity() {
    private lateinit var parent: CoordinatorLayout
    private lateinit var adapter: ReferralAdapter
    private lateinit var sessionManager: SessionManager
    /**
     * This val is never reassigned: the request listener clears and refills it, and the adapter is
     * created over this same reference in setupReferralList.
     */
    private val referralList = LinkedList<Referral>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_list)
        sessionManager = SessionManager(this)
        // Every Snackbar raised by the request callbacks is anchored to this layout.
        parent = findViewById<View>(R.id.parent) as CoordinatorLayout
        setupToolbar()
        // This must run in onCreate because the lateinit adapter is used by the request listener,
        // and the request is first sent from onResume, which comes later in the lifecycle.
        setupReferralList()
        val button = findViewById<FloatingActionButton>(R.id.add_referral)
        // The button only opens beneficiary selection; the list is reloaded when this activity
        // resumes afterwards.
        button.setOnClickListener {
            val intent =
                Intent(this@ReferralListActivity, ReferralBeneficiarySelection::class.java)
            startActivity(intent)
        }
    }

    /**
     * Shows the spinner, queues the GET and rebuilds referralList on success; the server-error,
     * success, JSON-failure and network-failure paths each hide the spinner again.
     */
    private fun getReferralListRequest() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        val listener = Response.Listener { response: String ->
            Log.e("Response ", response)
            try {
                val jsonObject = JSONObject(response)
                // A response without an isError key counts as success; only isError true shows the
                // server's msg, and the current list is left as it was.
                val hasError = jsonObject.has("isError")
                if (hasError && jsonObject.getBoolean("isError")) {
                    val message = jsonObject.getString("msg")
                    Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show()
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                } else {
                    // The list is cleared before parsing, so a JSONException partway through
                    // leaves only the referrals parsed so far, and the catch block still notifies
                    // the adapter with that state.
                    referralList.clear()
                    val referrals = jsonObject.getJSONArray("data")
                    for ((_, value) in (0 until referrals.length()).withIndex()) {
                        val referral = referrals.getJSONObject(value)
                        val ref = Referral()
                        // Required keys are read with getString or getInt, so a missing key throws
                        // JSONException and stops parsing at this referral.
                        ref.referralId = referral.getString("ReferenceId")
                        ref.attended = referral.getInt("Attended")
                        ref.assignedDate = referral.getString("AssignedDate")
                        ref.customerName = referral.getString("CustomerName")
                        ref.appointmentDate = referral.getString("AppointmentDate")
                        ref.vendorType = referral.getString("VendorType")
                        ref.companyName = referral.getString("CompanyName")
                        ref.vendorName = referral.getString("VendorName")
                        // Optional fields are copied only when the key is present and not JSON
                        // null; otherwise the Referral keeps its model default.
                        if (referral.has("Feedback") && !referral.isNull("Feedback")) {
                            ref.feedback = referral.getString("Feedback")
                        }
                        if (referral.has("clinicStaff") && !referral.isNull("clinicStaff")) {
                            ref.clinicStaff = referral.getString("clinicStaff")
                        }
                        if (referral.has("privacy") && !referral.isNull("privacy")) {
                            ref.privacy = referral.getString("privacy")
                        }
                        if (referral.has("oppurtunity") && !referral.isNull("oppurtunity")) {
                            ref.oppurtunity = referral.getString("oppurtunity")
                        }
                        if (referral.has("overall") && !referral.isNull("overall")) {
                            ref.overall = referral.getString("overall")
                        }
                        if (referral.has("options") && !referral.isNull("options")) {
                            ref.options = referral.getString("options")
                        }
                        if (referral.has("selectedServices") && !referral.isNull("selectedServices")) {
                            ref.selectedServices = referral.getString("selectedServices")
                        }
                        ref.remarks = referral.getString("Remarks")
                        // Address lines are joined in order 1 to 4 with no separator, skipping
                        // absent or null ones; for example "12 Main St" and "Block B" give "12
                        // Main StBlock B".
                        val sb = StringBuilder("")
                        if (referral.has("AddressLine1") && !referral.isNull("AddressLine1")) {
                            sb.append(referral.getString("AddressLine1"))
                        }
                        if (referral.has("AddressLine2") && !referral.isNull("AddressLine2")) {
                            sb.append(referral.getString("AddressLine2"))
                        }
                        if (referral.has("AddressLine3") && !referral.isNull("AddressLine3")) {
                            sb.append(referral.getString("AddressLine3"))
                        }
                        if (referral.has("AddressLine4") && !referral.isNull("AddressLine4")) {
                            sb.append(referral.getString("AddressLine4"))
                        }
                        ref.vendorAddress = sb.toString()
                        // ServiceTypes is required; each entry becomes a Services built from its
                        // serviceId, -1 as the second argument, and its service name.
                        val vendorServices = referral.getJSONArray("ServiceTypes")
                        val serviceList = ArrayList<Services>()
                        for (i in 0 until vendorServices.length()) {
                            val serviceObj = vendorServices.getJSONObject(i)
                            val sid = serviceObj.getLong("serviceId")
                            val service = serviceObj.getString("service")
                            val servicesObj =
                                Services(sid, -1, service)
                            serviceList.add(servicesObj)
                        }
                        ref.listOfServices = serviceList
                        referralList.add(ref)
                    }
                    // The adapter is notified once, after the whole list is rebuilt.
                    adapter.notifyDataSetChanged()
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                adapter.notifyDataSetChanged()
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }
        // On a network or HTTP failure the previous list stays on screen, and the Retry action
        // sends the same request again.
        val error = Response.ErrorListener { error ->
            error.printStackTrace()
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            Snackbar.make(parent, "Unable to load referrals", Snackbar.LENGTH_LONG)
                .setAction("Retry") { getReferralListRequest() }
                .show()
        }
        val referralRequest: StringRequest = object : StringRequest(Request.Method.GET, "https://api.referrals.example/mobile/refferal/v1", listener, error) {
            // Volley asks for headers when it sends the request, so the values are read from
            // SessionManager at that moment.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] =
                    "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                // Appending "" adds nothing; the header is just languageId as text.
                headers["lang"] = sessionManager.languageId.toString() + ""
                headers["ipAddress"] = Utils.getLocalIpAddress()!!
                // The session token is kept out of the log
                Log.e(
                    CollectionPaymentActivity.TAG,
                    (headers - "Authorization").toString()
                )
                return headers
            }
        }
        // Sets a 30-second timeout with zero retries and a zero backoff multiplier, so a slow
        // server fails once after 30 s and reaches the error listener.
        referralRequest.retryPolicy = DefaultRetryPolicy(
            30 * 1000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(referralRequest)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Referral"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Only BENEFICIARY_SELECTION_CODE is handled here, and only by logging the returned
     * beneficiary as JSON; the list is not changed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constants.BENEFICIARY_SELECTION_CODE) {
            val otherObject = data!!.getSerializableExtra("beneficiary") as BeneficiaryModel
            val gson = Gson()
            Log.e("Selected Beneficiary ", gson.toJson(otherObject))
        }
    }

    private fun setupReferralList() {
        findViewById<RecyclerView>(R.id.referral_list).layoutManager =
            LinearLayoutManager(this)
        adapter = ReferralAdapter(this, referralList)
        findViewById<RecyclerView>(R.id.referral_list).adapter = adapter
    }

    /**
     * The list is reloaded on every resume, including the first one after onCreate and each return
     * from the add flow.
     */
    override fun onResume() {
        super.onResume()
        getReferralListRequest()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled by returning true; only the home arrow triggers back
        // navigation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        // The SearchView is bound to this activity's searchable configuration, and maxWidth lets
        // it stretch across the toolbar.
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(
                componentName
            )
        )
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both submit and each text change filter the adapter. Returning false lets SearchView
            // also run its default handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter.filter!!.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter!!.filter(newText)
                return false
            }
        })
        return true
    }
}
