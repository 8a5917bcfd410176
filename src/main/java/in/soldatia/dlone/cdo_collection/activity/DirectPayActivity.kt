/*
 * Shows the amount still outstanding and the total paid, fetched from the balance endpoint each
 * time the screen resumes, and opens the related lists or the payment screen. Two modes exist:
 * with a workforceId extra, the balance is queried for that workforce under the session role, the
 * pay button is hidden and the two summary rows ignore taps. Without it, the balance is queried
 * for the logged-in user as payee. A successful response fills collectionModel and only then
 * enables the pay button, which passes that model on to CdoPaymentActivity.
 */
package `in`.soldatia.dlone.cdo_collection.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.models.CollectionModel
import org.json.JSONObject
import java.util.HashMap

class DirectPayActivity : AppCompatActivity() {
    private lateinit var sessionManager: SessionManager
    private lateinit var parent: CoordinatorLayout
    /**
     * -1 marks payee mode; any other value came from the workforceId extra and switches the screen
     * to workforce mode.
     */
    private var wfId: Long = -1
    /**
     * Set only by a successful balance response.
     */
    private lateinit var collectionModel: CollectionModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_pay)
        sessionManager = SessionManager(this)
        setupToolbar()

        parent = findViewById(com.payu.ui.R.id.parent)
        // Disabled until a balance fetch succeeds, because the click handler reads
        // collectionModel, which is unset before that.
        findViewById<Button>(R.id.pay_now).isEnabled = false
        if (intent?.hasExtra("workforceId") == true){
            // If the extra cannot be read as a Long, the default -1 keeps the screen in payee
            // mode.
            wfId = intent.getLongExtra("workforceId",-1)
            findViewById<Button>(R.id.pay_now).visibility = View.GONE
        }else{
            findViewById<Button>(R.id.pay_now).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.outstanding_layout).setOnClickListener {
            // In workforce mode the rows only display amounts, so taps are ignored.
            if (wfId != -1L)
                return@setOnClickListener

            val intent = Intent(this,InvoiceListActivity::class.java)
            // Both lists are opened for the logged-in user as payee.
            intent.putExtra("payeeId",sessionManager.getUserId().toLong())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.payment_layout).setOnClickListener {
            if (wfId != -1L)
                return@setOnClickListener

            val intent = Intent(this,DleTransactionActivity::class.java)
            intent.putExtra("payeeId",sessionManager.getUserId().toLong())
            startActivity(intent)
        }
        findViewById<Button>(R.id.pay_now).setOnClickListener {
            val intent = Intent(this,CdoPaymentActivity::class.java)
            // Passes the model filled by the latest successful fetch, with isCdoCollection set to
            // false.
            intent.putExtra("collectionModel",collectionModel)
            intent.putExtra("isCdoCollection",false)
            startActivity(intent)
        }
    }

    /**
     * Fetches the balance for the current mode and updates the two amount labels; the progress bar
     * stays visible until either listener hides it.
     */
    private fun getOutstandingBalance(){
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        val getUrl = StringBuilder()
        getUrl.append("")
        // Example: wfId 7 gives type=<session role>&wfId=7, while wfId -1 gives payeeId=<session
        // user id>.
        if (wfId != -1L){
            getUrl.append("https://api.portal.example/mobile/getBalanceToPay/v1?type=${sessionManager.getRole()}&wfId=${wfId}")
        }else{
            getUrl.append("https://api.portal.example/mobile/getBalanceToPay/v1?payeeId="+sessionManager.getUserId())
        }
        Log.e("Urls ",getUrl.toString())
        val stringRequest : StringRequest = object :
            StringRequest(Method.GET, getUrl.toString(), Response.Listener { response ->
                Log.e("Response ",response)
                val jsonObject  = JSONObject(response)
                // Only a status of "success", in any letter case, counts as a result; anything
                // else shows the server's msg in a snackbar.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("success",true)){
                    val data = jsonObject.getJSONObject("data")
                    val outStanding =data.getDouble("outstanding")
                    val totalAmount = data.getDouble("payment")
                    // A new model is built on every success, so a refresh after resume replaces
                    // the earlier one.
                    collectionModel = CollectionModel()
                    collectionModel?.pendingBalance = outStanding
                    collectionModel?.totalAmount = totalAmount
                    // The payee id and name come from the session in both modes.
                    collectionModel?.payeeId = sessionManager.getUserId()
                    collectionModel?.name = sessionManager.getFirstName()
                    // toInt drops the fraction, so for example 1520.75 shows as ₹1520.
                    findViewById<TextView>(R.id.outstanding_amount).text = "₹"+outStanding.toInt()
                    findViewById<TextView>(R.id.payment_amount).text = "₹"+totalAmount.toInt()
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    findViewById<Button>(R.id.pay_now).isEnabled = true
                }else{
                    Snackbar.make(parent,jsonObject.getString("msg"),Snackbar.LENGTH_LONG).show()
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                // On a network or HTTP error only the spinner is hidden; the labels and button
                // keep their previous state.
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }) {
            // Headers are built when Volley sends the request, so they reflect the session values
            // at that moment.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "JWT " + sessionManager.getSessionToken()
                val language: String = sessionManager.getSelectedLanguage()
                params["language"] = language
                // The language id is sent as a whole-number string.
                params["lang"] = sessionManager.getLanguageId().toLong().toString() + ""
                val ipAddress = Utils.getLocalIpAddress()
                params["ipAddress"] = ipAddress
                // The session token is kept out of the log
                Log.e("Headers", (params - "Authorization").toString())
                return params
            }
        }
        // A 30 s timeout, zero retries and no backoff make each fetch a single attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            30000, 0,
            0f
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Pay To Acme"
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Up navigation acts like back; true is returned for every item, so none falls through to
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }
    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate refreshes the amounts whenever the user returns,
        // for example from the payment or list screens.
        getOutstandingBalance()
    }
}
