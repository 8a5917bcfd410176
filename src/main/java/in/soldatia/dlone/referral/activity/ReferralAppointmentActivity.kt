/*
 * Lets the user pick services and an appointment date for the clinic and beneficiary passed in the
 * intent, then posts a referral. onCreate asks the server for the services of the clinic's vendor,
 * and the response appends them to serviceList, the list that ServiceSelectionAdapter shows and
 * whose checked flags the select button reads later. The date picker writes the chosen day into
 * select_date, and that text is posted as the appointment date. A successful post opens
 * ReferralResponseActivity with the returned referral id, while back or the up arrow returns to
 * ClinicListActivity with the same beneficiary.
 */
package `in`.soldatia.dlone.referral.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.household.models.BeneficiaryModel
import `in`.soldatia.dlone.referral.adapter.ServiceSelectionAdapter
import `in`.soldatia.dlone.referral.models.Clinic
import `in`.soldatia.dlone.referral.models.Services
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity
import kotlinx.android.synthetic.main.activity_referral_appointment.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class ReferralAppointmentActivity : AppCompatActivity() {

    /**
     * Created in setupServiceList, which runs after the service request is queued in onCreate;
     * Volley delivers the response on the main thread after onCreate returns, so the adapter
     * exists when the callback notifies it.
     */
    private lateinit var adapter: ServiceSelectionAdapter
    lateinit var beneficiaryModel: BeneficiaryModel
    lateinit var clinic:Clinic
    lateinit var sessionManager: SessionManager
    /**
     * A fresh instance is made on each date tap, so the picker always opens on today and the
     * listener writes the chosen day into it.
     */
    var myCalendar: Calendar? = null
    var dateFormat = "dd-MMM-yyyy"
    /**
     * English locale keeps the three-letter month name the same on every device; both
     * appointmentDate and assignedDate use this pattern.
     */
    var displayDateFormat= SimpleDateFormat(dateFormat, Locale.ENGLISH)

    /**
     * Shared by the adapter, which shows and toggles the items, and the select click, which reads
     * the checked flags; responses append to it and it is never cleared.
     */
    val serviceList = LinkedList<Services>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_appointment)
        sessionManager = SessionManager(this)
        // clinic and beneficiaryModel are set only when this extra is present, yet the select
        // button and back press read both.
        if (intent.hasExtra("clinic")) {
            clinic = intent.getSerializableExtra("clinic") as Clinic
            beneficiaryModel = intent.getSerializableExtra("beneficiary") as BeneficiaryModel
            getServiceListRequest(clinic.vendorId)
            // Stores the vendor id in a static field of AddReferralFeedback.
            AddReferralFeedback.vendorId =clinic.vendorId
        }
        setupToolbar()
        setupServiceList()
        setuptext()

        select_date.setOnClickListener {
            myCalendar = Calendar.getInstance()

            DatePickerDialog(this@ReferralAppointmentActivity, date, myCalendar!!.get(Calendar.YEAR),
                    myCalendar!!.get(Calendar.MONTH),
                    myCalendar!!.get(Calendar.DAY_OF_MONTH)).show()
        }

        select.setOnClickListener {

            val jsonObject = JSONObject()
            jsonObject.put("vendorId", clinic.vendorId)
            jsonObject.put("customerId", beneficiaryModel.customerId)

            // Checked service ids as strings, later joined with commas, e.g. ids 3 and 7 give
            // "3,7".
            val filterList = serviceList.filter { it.checked }.map { it.serviceTypeId.toString() }
            // Only the first checked service's vendor type is sent, so all the services are taken
            // to share one vendor type. With no service checked the tap sends nothing.
            val vendorTypeId = serviceList.firstOrNull { it.checked }?.VendorTypeId ?: return@setOnClickListener


            // Whatever the date field shows is sent, already in dd-MMM-yyyy form from the picker
            // listener.
            jsonObject.put("appointmentDate", select_date.text.toString())
            // The assigned date is today's date, formatted like the appointment date.
            jsonObject.put("assignedDate", displayDateFormat.format(Date()))
            jsonObject.put("vendorTypeId", vendorTypeId)
            jsonObject.put("serviceId",filterList.joinToString(separator = ",") )
            jsonObject.put("ipAddress", Utils.getLocalIpAddress())
            Log.e("Json", jsonObject.toString())

            val postDataRequest: JsonObjectRequest =
                    object : JsonObjectRequest(
                        Request.Method.POST, "https://api.example/mobile/refferal/v1", jsonObject,
                            Response.Listener { response ->

                                Log.e("Post Response ", response.toString())
                                try {
                                    // A missing isError counts as success; when isError is true
                                    // the response is ignored and no message is shown.
                                    if (!response.has("isError") || !response.getBoolean("isError")) {
                                        // A missing data object or refId throws JSONException,
                                        // which falls through to the failure toast below.
                                        val jsonObject = response.getJSONObject("data");

                                        val intent = Intent(this@ReferralAppointmentActivity, ReferralResponseActivity::class.java)
                                        intent.putExtra("referralId", jsonObject.getString("refId"))
                                        intent.putExtra("beneficiary", beneficiaryModel as java.io.Serializable)
                                        intent.putExtra("clinicName", clinic.companyName)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(intent)
                                        // Finishing here keeps back from returning to a referral
                                        // already submitted.
                                        finish()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    Toast.makeText(this@ReferralAppointmentActivity, "The referral could not be confirmed. Please check before trying again.", Toast.LENGTH_LONG).show()
                                }


                            },
                            Response.ErrorListener { error ->
                                error.printStackTrace()
                                Toast.makeText(this@ReferralAppointmentActivity, "The referral could not be confirmed. Please check before trying again.", Toast.LENGTH_LONG).show()
                            }) {

                        override fun getHeaders(): Map<String, String> {
                            val headers = HashMap<String, String>()
                            // Same four headers as the service list request; only the token header
                            // is kept out of the log below.
                            headers["Authorization"] = "JWT " + sessionManager.getSessionToken()
                            headers["language"] = sessionManager.getSelectedLanguage()
                            headers["lang"] = "" + sessionManager.getLanguageId()
                            headers["ipAddress"]= Utils.getLocalIpAddress()

                            // the session token is left out of the log
                            Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
                            return headers
                        }
                    }
            // A 30 second timeout with zero retries, so a slow POST is never sent a second time by
            // Volley.
            postDataRequest.setRetryPolicy(
                    DefaultRetryPolicy(
                            30000,
                            0,
                            0f
                    )
            )
            AppController.getInstance().addToRequestQueue(postDataRequest)

        }

    }

    private fun setuptext() {

        // Labels come from the shared language map, keyed by fixed names.
        txt_appointment.text = AppController.getLanguageHashMap()["Appointment_date"]

        select_date.hint = AppController.getLanguageHashMap()["Select_appointment_date"]
        txt_choose_services.text = AppController.getLanguageHashMap()["Choose_services"]

    }

    /**
     * Runs only after the date tap has set myCalendar, so the non-null assertion below holds.
     */
    var date = DatePickerDialog.OnDateSetListener {
        view, year, month, day ->

        myCalendar?.set(Calendar.YEAR, year)
        myCalendar?.set(Calendar.MONTH, month)
        myCalendar?.set(Calendar.DAY_OF_MONTH, day)
        // Day fields are set on the calendar before formatting, so the field shows the picked date
        // rather than today.
        select_date.setText(displayDateFormat.format(myCalendar!!.time))
    }

    /**
     * Fetches the services offered by one vendor and appends them to serviceList for display.
     */
    private fun getServiceListRequest(vendorId: Long) {

        // This StringRequest constructor takes no method, so Volley sends it as a GET with the
        // vendor id as the last path part.
        val getRequest: StringRequest = object : StringRequest(
            "https://api.example/mobile/vendorList/v1/" + vendorId,Response.Listener { response ->

                Log.e("ServiceList Response ", response.toString())
                try {
                    val jsonObject = JSONObject(response)
                    // As with the referral post, success means isError is absent or false.
                    if (!jsonObject.has("isError") || !jsonObject.getBoolean("isError")) {

                        val dataArray: JSONArray = jsonObject.getJSONArray("data");
                        val size = dataArray.length()

                        (0 until size).forEach {
                            // Each entry must carry ServiceTypeId, VendorTypeId and ServiceType; a
                            // missing one throws midway, leaving earlier entries added but the
                            // adapter not notified.
                            val dataObject = dataArray.getJSONObject(it)
                            val serviceId = dataObject.getLong("ServiceTypeId")
                            val vendorType = dataObject.getLong("VendorTypeId")
                            val service = dataObject.getString("ServiceType")
                            serviceList.add(Services(serviceId, vendorType, service))
                        }

                        // One notify after the loop redraws the list with all the appended
                        // services.
                        adapter.notifyDataSetChanged()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this@ReferralAppointmentActivity, "Unable to load services", Toast.LENGTH_LONG).show()
                }

            }, Response.ErrorListener { error ->
                error.printStackTrace()
                Toast.makeText(this@ReferralAppointmentActivity, "Unable to load services", Toast.LENGTH_LONG).show()
            }) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers["Authorization"] = "JWT " + sessionManager.getSessionToken()
                headers["language"] = sessionManager.getSelectedLanguage()
                headers["lang"] = "" + sessionManager.getLanguageId()
                headers["ipAddress"] = Utils.getLocalIpAddress()
                // the session token is left out of the log
                Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
                return headers
            }
        }
        // Same 30 second, no-retry policy as the referral post.
        getRequest.retryPolicy =
            DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(getRequest)
    }

    private fun setupServiceList() {
        services_list.layoutManager = LinearLayoutManager(this)
        // The adapter gets the activity's own list, so later appends show up once the adapter is
        // notified.
        adapter = ServiceSelectionAdapter(serviceList)
        services_list.adapter = adapter
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "Services"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Does not call super; instead it restarts the clinic list with the beneficiary and closes
     * this screen.
     */
    override fun onBackPressed() {

        val appointmentIntent = Intent(this, ClinicListActivity::class.java)
        appointmentIntent.putExtra("beneficiary", beneficiaryModel as java.io.Serializable)
        startActivity(appointmentIntent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow takes the same path as the back button.
            android.R.id.home -> onBackPressed()
        }
        // Returns true for every item, including ones not handled above.
        return true
    }
}
