/*
 * Shows the detail entries of one HR policy, using the id, type and name extras set by the policy
 * list screen. The type decides which of two adapters backs the RecyclerView: SuccessStoryAdapter
 * for "SS", PolicyDetailAdapter otherwise. An authenticated GET then fills listOfDetails, and the
 * callback notifies whichever adapter was chosen. setupListView must run before getPolicyDetail,
 * because exactly one lateinit adapter gets initialized.
 */
package `in`.soldatia.dlone.hr_policies

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.hr_policies.adapter.PolicyDetailAdapter
import `in`.soldatia.dlone.hr_policies.adapter.SuccessStoryAdapter
import `in`.soldatia.dlone.hr_policies.models.Policy
import org.json.JSONObject
import org.json.JSONException

class PolicyDetailActivity : AppCompatActivity() {
    lateinit var sessionManager:SessionManager
    /**
     * Only one of these two adapters is ever initialized. The response callback repeats the same
     * "SS" test, so it never touches the one left uninitialized.
     */
    private lateinit var successStoryAdapter: SuccessStoryAdapter
    private lateinit var adapter: PolicyDetailAdapter
    private val listOfDetails = ArrayList<Policy>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_details)
        sessionManager = SessionManager(this)
        val intent = intent
        if (intent != null) {
            val policyType = intent.getStringExtra("policyType")
            // Defaults to -1 when the extra is absent, which would produce a request for id=-1.
            val policyId = intent.getLongExtra("policyId", -1)
            val policyName = intent.getStringExtra("policyName")
            // Both non-null assertions throw if the policyName or policyType extra is missing.
            setupToolbar(policyName!!)
            setupListView(policyType!!)
            getPolicyDetail(policyId, policyType)
        }


    }

    private fun getPolicyDetail(policyId: Long, policyType: String) {
        // The id goes into the query string, so a policyId of 42 requests ...detail/v1?id=42.
        val url = "https://api.example/mobile/get/hr/policy/detail/v1?id=$policyId"
        Log.e("url",url)
        val responseListener =
                Response.Listener<String> { response ->
                    Log.e("Policies Response ", response)
                    try {
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.has("status")) {
                        if (jsonResponse.getString("status").equals("success", true)) {
                            val jsonArray = jsonResponse.getJSONArray("data")
                            val jsonArrayLength = jsonArray.length()
                            for (i in 0 until jsonArrayLength) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                // Every item must have both title and policyUrl. If either is
                                // missing, the JSONException handler takes over and already-added
                                // items stay in the list without a refresh.
                                val policy = Policy(
                                        jsonObject.getString("title"),
                                        jsonObject.getString("policyUrl")
                                )

                                listOfDetails.add(policy)
                            }
                            // Uses the same case-insensitive test as setupListView. For example,
                            // "ss" selects SuccessStoryAdapter in both places.
                            if (policyType.equals("SS", true)) {
                                successStoryAdapter.notifyDataSetChanged()
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                    } catch (e: JSONException) {
                        // Unlike the policy list screen, a parse failure here is both logged and
                        // reported to the user.
                        Log.e("Policies Response ", "Invalid policy detail response", e)
                        Toast.makeText(this@PolicyDetailActivity, "Could not load policy details", Toast.LENGTH_SHORT).show()
                    }

                }

        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            Toast.makeText(this@PolicyDetailActivity, "Could not load policy details", Toast.LENGTH_SHORT).show()
        }
        val policyDetailRequest = object : StringRequest(Method.GET, url, responseListener,
                errorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                val header = HashMap<String, String>()
                header["Authorization"] = "JWT ${sessionManager.getSessionToken()}"

                return header
            }

        }

        // Same single-attempt policy as the list screen: a 30-second timeout and no retries.
        policyDetailRequest.setRetryPolicy(DefaultRetryPolicy(30000, 0, 0f))
        AppController.getInstance().addToRequestQueue(policyDetailRequest)
    }

    /**
     * Must be called before the request is sent, since it decides which adapter the response will
     * notify.
     */
    private fun setupListView(policyType: String) {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Success stories ("SS") use their own list layout
        if (policyType.equals("SS", true)) {
            successStoryAdapter = SuccessStoryAdapter(this, listOfDetails)
            recyclerView.adapter = successStoryAdapter
        } else {
            adapter = PolicyDetailAdapter(this, listOfDetails)
            recyclerView.adapter = adapter
        }


    }

    private fun setupToolbar(policyName: String) {
        val toolbar = findViewById<Toolbar>(io.nlopez.smartlocation.R.id.toolbar)
        // The title comes from the policyName extra rather than from the detail response.
        toolbar.title = policyName
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


}
