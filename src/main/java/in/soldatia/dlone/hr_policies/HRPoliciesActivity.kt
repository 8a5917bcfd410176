/*
 * Shows the list of HR policies and opens a policy's detail screen when a row is tapped. onCreate
 * builds the toolbar and a RecyclerView whose PolicyAdapter reads listOfPolicies, then sends an
 * authenticated Volley GET. The response callback appends parsed Policies to that same list and
 * refreshes the adapter. setupListView must run before getHRPolicies, because the callback uses
 * the lateinit policyAdapter. Tapping a row passes the policy id, type and name as extras to
 * PolicyDetailActivity.
 */
package `in`.soldatia.dlone.hr_policies

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.hr_policies.models.Policies
import org.json.JSONException
import org.json.JSONObject

class HRPoliciesActivity : AppCompatActivity() {

    lateinit var sessionManager:SessionManager
    private lateinit var policyAdapter: PolicyAdapter
    /**
     * The adapter holds this same list object, so appending here followed by a notify is what
     * updates the screen. The list is never cleared here, so each successful response adds to it.
     */
    private val listOfPolicies = ArrayList<Policies>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hr_policies)
        sessionManager = SessionManager(this)
        setupToolbar()
        setupListView()
        // Runs last, so policyAdapter is already initialized by the time the response callback
        // touches it.
        getHRPolicies()
    }

    private fun getHRPolicies() {
        val url = "https://api.example/mobile/get/hr/policy/v1"
        Log.e("url",url)
        val responseListener =
                Response.Listener<String> { response ->
                    Log.e("Policies Response ", response)
                    try {
                    val jsonResponse = JSONObject(response)
                    if (jsonResponse.has("status")) {
                        // The status check ignores case. A response with a missing or different
                        // status leaves the list unchanged and shows nothing to the user.
                        if (jsonResponse.getString("status").equals("success", true)) {
                            val jsonArray = jsonResponse.getJSONArray("data")
                            val jsonArrayLength = jsonArray.length()
                            for (i in 0 until jsonArrayLength) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                // A missing key throws JSONException partway through the loop. For
                                // example, if the third of three items lacks policyName, the first
                                // two stay in the list but notifyDataSetChanged is skipped.
                                val policy = Policies(
                                        jsonObject.getLong("policyHdrId"),
                                        jsonObject.getString("shortName"),
                                        jsonObject.getString("policyName")
                                )

                                listOfPolicies.add(policy)
                            }

                            // A single full refresh is done after the whole array has been
                            // appended.
                            policyAdapter.notifyDataSetChanged()
                        }
                    }
                    } catch (e: JSONException) {
                        // A parse failure is only logged, so the user sees an empty list with no
                        // message. Network errors, by contrast, show a toast.
                        Log.e("Policies Response ", "Unparseable response", e)
                    }

                }

        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            Toast.makeText(this@HRPoliciesActivity, "Could not load policies", Toast.LENGTH_SHORT).show()
        }
        val policiesRequest = object : StringRequest(Method.GET, url, responseListener,
                errorListener) {
            // Volley calls this when it sends the request, so the session token is read at that
            // moment rather than when the request is built.
            override fun getHeaders(): MutableMap<String, String> {
                val header = HashMap<String, String>()
                header["Authorization"] = "JWT ${sessionManager.getSessionToken()}"

                return header
            }

        }

        // Uses a 30-second timeout with zero retries and no backoff multiplier, so one failure
        // goes straight to the error listener.
        policiesRequest.setRetryPolicy(DefaultRetryPolicy(30000, 0, 0f))
        AppController.getInstance().addToRequestQueue(policiesRequest)
    }

    private fun setupListView() {
        val policyList = findViewById<RecyclerView>(R.id.policies_list)
        policyList.layoutManager = LinearLayoutManager(this)
        policyAdapter = PolicyAdapter(this, listOfPolicies)
        policyList.adapter = policyAdapter

    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(io.nlopez.smartlocation.R.id.toolbar)
        toolbar.title = "HR Policies"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar has just installed the toolbar
        // as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Holds the activity's list by reference and never copies it, so it relies on the activity to
     * call notifyDataSetChanged after changes.
     */
    class PolicyAdapter(
            val context: Context,
            private val listOfPolicies: ArrayList<Policies>
    ) : RecyclerView.Adapter<PolicyAdapter.PolicyHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolicyHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_hr_policies, parent, false)
            return PolicyHolder(itemView)
        }

        override fun getItemCount(): Int {
            return listOfPolicies.size
        }

        override fun onBindViewHolder(holder: PolicyHolder, position: Int) {
            val policy = listOfPolicies[position]
            setPolicyIcon(policy.type, holder.icon)
            holder.policyType.text = policy.name
            // The listener is reset on every bind and captures the policy for this position. The
            // extra keys must match the names PolicyDetailActivity reads.
            holder.root.setOnClickListener {
                val intent = Intent(context, PolicyDetailActivity::class.java)
                intent.putExtra("policyId", policy.id)
                intent.putExtra("policyType", policy.type)
                intent.putExtra("policyName", policy.name)
                context.startActivity(intent)
            }

        }

        /**
         * Matching ignores case, so "op" and "OP" both get the organization-policies icon. Any
         * other code falls back to the user-manual icon.
         */
        private fun setPolicyIcon(type: String, icon: ImageView) {
            when {
                type.equals("OO", true) -> icon.setImageResource(R.drawable.ic_organization_overview)
                type.equals("OP", true) -> icon.setImageResource(R.drawable.ic_organization_policies)
                type.equals("SS", true) -> icon.setImageResource(R.drawable.ic_success_stories)
                else -> icon.setImageResource(R.drawable.ic_user_manual)
            }
        }

        /**
         * Looks up the three child views once per holder, so binding does no findViewById calls.
         */
        class PolicyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView = itemView.findViewById(R.id.icon)
            val policyType: TextView = itemView.findViewById(R.id.policy_type)
            val root: ConstraintLayout = itemView.findViewById(R.id.root)
        }
    }
}
