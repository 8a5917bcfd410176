/*
 * Shows clinics fetched from a remote endpoint as tabbed pages for a beneficiary passed in by the
 * launching screen. onCreate inflates the layout, binds the toolbar and the CoordinatorLayout used
 * for snackbars, reads the beneficiary extra, then queues a Volley GET. On success each JSON entry
 * becomes a Clinic in clinicList, and that list plus the beneficiary go to a ViewPagerAdapter that
 * the TabLayout is linked to. Back and the toolbar Up button both open
 * ReferralBeneficiarySelection and finish this screen.
 */
package `in`.soldatia.dlone.referral.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.adapter.ViewPagerAdapter
import `in`.soldatia.dlone.referral.models.Clinic
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

class ClinicListActivity : AppCompatActivity() {

    /**
     * Set only from the "beneficiary" intent extra, and setupPagerWithTabs reads it, so the
     * launching intent must carry that extra for a successful response to build the pager.
     */
    lateinit var beneficiaryModel: BeneficiaryModel
    lateinit var sessionManager: SessionManager
    lateinit var parent: CoordinatorLayout

    /**
     * Filled by the response handler in server order; this code appends to it and never clears it,
     * and the same instance is handed to the adapter.
     */
    val clinicList = LinkedList<Clinic>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clinic_list)

        sessionManager = SessionManager(this)

        // Bound before the request is queued because every snackbar from the response and error
        // listeners anchors to it.
        parent = findViewById(R.id.parent)

        setupToolbar()

        if (intent != null && intent.hasExtra("beneficiary")) {
            beneficiaryModel =
                intent.getSerializableExtra("beneficiary") as BeneficiaryModel
        }

        getClinicListRequest()
    }

    /**
     * Loads the clinic list when the screen is created (again from the error snackbar's Retry) and
     * appends each entry to clinicList.
     */
    private fun getClinicListRequest() {
        val clinicListRequest = object : StringRequest(
            Request.Method.GET,
            "https://api.clinics.example/mobile/vendor/clinic/v1",
            Response.Listener { response ->
                Log.e("Clinic Response ", response)

                try {
                    val jsonObject = JSONObject(response)
                    // An isError value that is present but not a boolean makes getBoolean throw,
                    // which lands in the JSONException handler below.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT)
                            .show()
                    } else {
                        val jsonArray = jsonObject.getJSONArray("data")
                        val len = jsonArray.length()

                        for (i in 0 until len) {
                            val innerObj = jsonArray.getJSONObject(i)

                            // Every field is read with getLong or getString, so one missing key
                            // throws and ends parsing; clinics added before that stay in
                            // clinicList, but the pager is not built.
                            val vendorId = innerObj.getLong("VendorId")
                            val firstName = innerObj.getString("FirstName")
                            val middleName = innerObj.getString("MiddleName")
                            val lastName = innerObj.getString("LastName")
                            val line1 = innerObj.getString("AddressLine1")
                            val line2 = innerObj.getString("AddressLine2")
                            val line3 = innerObj.getString("AddressLine3")
                            val line4 = innerObj.getString("AddressLine4")
                            val companyName = innerObj.getString("CompanyName")

                            val vendorTypeId = innerObj.getLong("VendorTypeId")
                            val vendorType = innerObj.getString("VendorType")

                            val clinic = Clinic(
                                vendorId,
                                firstName,
                                middleName,
                                lastName,
                                line1,
                                line2,
                                line3,
                                line4,
                                companyName,
                                vendorTypeId,
                                vendorType
                            )

                            clinicList.add(clinic)
                        }

                        // Runs once, only after the whole array parsed; an empty data array still
                        // sets up an adapter over an empty list.
                        setupPagerWithTabs(clinicList)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Snackbar.make(parent, "Unable to load clinics", Snackbar.LENGTH_LONG).show()
                }

            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                // Only network or HTTP errors offer Retry, which sends a new request; a malformed
                // body shows the plain message with no action.
                Snackbar.make(parent, "Unable to load clinics", Snackbar.LENGTH_LONG)
                    .setAction("Retry") { getClinicListRequest() }
                    .show()
            }) {

            override fun getHeaders(): Map<String, String> {
                var headers: MutableMap<String, String> = HashMap()
                // Headers are rebuilt on each getHeaders call, so they carry whatever token and
                // language the session holds when Volley sends the request.
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                headers["language"] = sessionManager.selectedLanguage
                // Concatenating with an empty string turns the numeric id into its decimal text,
                // so an id of 2 is sent as "2".
                headers["lang"] = "" + sessionManager.languageId.toLong()
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // The session token is kept out of the log
                Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
                return headers
            }
        }

        // 30000 ms timeout, zero retries and zero backoff multiplier: a single attempt, with
        // recovery left to the snackbar's Retry.
        clinicListRequest.retryPolicy =
            DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(clinicListRequest)
    }

    private fun setupPagerWithTabs(clinicList: LinkedList<Clinic>) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, clinicList, beneficiaryModel)

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Clinics"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        // Back starts the beneficiary selection screen and finishes this one instead of returning
        // to whatever launched it.
        startActivity(Intent(this, ReferralBeneficiarySelection::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so any menu event counts as handled even when it is not Up.
        return true
    }
}
