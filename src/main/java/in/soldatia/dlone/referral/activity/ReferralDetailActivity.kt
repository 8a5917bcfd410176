/*
 * Shows one referral passed in through the launching intent. onCreate labels the texts from
 * AppController's language map, reads the Referral extra, fills the header fields through setData
 * and lists its services. isFeedbackVisible decides whether the feedback card appears, from the
 * attended count, vendor type and appointment date. With stored feedback, the setFeedback methods
 * highlight the saved ratings and setUpQuetions lists the selected services; without it, an Add
 * Feedback link opens AddReferralFeedback. The referral field is read by most of these, so it must
 * be assigned before them; only setupToolbar and setUptext run earlier.
 */
package `in`.soldatia.dlone.referral.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.referral.adapter.ListAdapter
import `in`.soldatia.dlone.referral.adapter.ServicesAdapter
import `in`.soldatia.dlone.referral.models.Referral
import `in`.soldatia.dlone.referral.models.Serviceques
import `in`.soldatia.dlone.referral.models.Services
import java.text.SimpleDateFormat
import java.util.Locale

class ReferralDetailActivity : AppCompatActivity() {


    /**
     * Rows built by setUpQuetions from the selected service ids and handed to ListAdapter; they
     * are appended to, so each call of setUpQuetions adds its rows again.
     */
    val listVOs = ArrayList<Serviceques>()
    val listVO = ArrayList<Serviceques>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before setupToolbar and setUptext, because both look up views
        // in this layout and cast the results.
        setContentView(R.layout.activity_referral_details)
        setupToolbar()
        setUptext()
        if (intent != null && intent.hasExtra("referral")) {
            // The cast throws ClassCastException if the extra under this key is not a Referral.
            referral = intent.getSerializableExtra("referral") as Referral
            setData(referral)
            // The card is shown only when isFeedbackVisible is true. Inside it, null feedback
            // shows just the Add Feedback link, while stored feedback hides the link and fills the
            // rating rows.
            if (isFeedbackVisible) {
                findViewById<CardView>(R.id.feedback_card).visibility = android.view.View.VISIBLE
                if (referral.feedback == null) {
                    (findViewById<View>(R.id.add_feedback) as TextView).text = AppController.getLanguageHashMap().get("Add Feedback")
                    (findViewById<View>(R.id.add_feedback) as TextView).visibility = android.view.View.VISIBLE
                    findViewById<LinearLayout>(R.id.feedback_layout).visibility = android.view.View.GONE
                } else {
                    (findViewById<View>(R.id.add_feedback) as TextView).visibility = android.view.View.GONE
                    findViewById<LinearLayout>(R.id.feedback_layout).visibility = android.view.View.VISIBLE
                    (findViewById<View>(R.id.remarks) as TextView).text = "${AppController.getLanguageHashMap().get("Remarks")} : ${referral.remarks}"

                    referral.feedback.equals("")
                    // Each rating row is drawn only when its field is non-null: clinicStaff fills
                    // row 1, privacy row 21, oppurtunity row 41, overall row 51 and options row
                    // 31.
                    if (referral.clinicStaff!= null) {
                        setFeedback(referral.clinicStaff!!.toInt())
                    }
                    if (referral.privacy!= null) {
                        setFeedback2(referral.privacy!!.toInt())
                    }
                    if (referral.oppurtunity!= null) {
                        setFeedback4(referral.oppurtunity!!.toInt())
                    }
                    if (referral.overall!= null) {
                        setFeedback5(referral.overall!!.toInt())
                    }
                    if (referral.options != null) {
                        setFeedback3(referral.options!!.toInt())
                    }
                }
            } else {
                (findViewById<View>(R.id.add_feedback) as TextView).visibility = android.view.View.GONE
                findViewById<LinearLayout>(R.id.feedback_layout).visibility = android.view.View.GONE
                // When feedback is not yet allowed, the whole card is hidden along with its link
                // and layout.
                findViewById<CardView>(R.id.feedback_card).visibility = android.view.View.GONE
            }
        }
        // ServicesAdapter receives the full listOfServices, while setUpQuetions below shows only
        // the entries named in selectedServices.
        setupServicesList(referral.listOfServices)
        if (referral.feedback != null) {
            // Stored feedback of any value (the form sends "0") builds the selected-services list.
            setUpQuetions()
        }
        (findViewById<View>(R.id.add_feedback) as TextView).setOnClickListener {
            val intent = Intent(this@ReferralDetailActivity, AddReferralFeedback::class.java)
            // The whole Referral object travels under the key "referralId", not just an id.
            intent.putExtra("referralId", referral)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so leaving the feedback screen
            // does not return to this now outdated detail view.
            finish()
        }


    }

    /**
     * Assigned only from the "referral" extra in onCreate. Kotlin throws
     * UninitializedPropertyAccessException if a lateinit property is read before assignment.
     */
    private lateinit var referral: Referral

    private fun setUpQuetions() {

        val optionsList = arrayOf<String?>("Selected Services")

        val spinner = findViewById<View>(R.id.spinnerref) as Spinner
        if (referral.selectedServices != null) {
            val str = referral.selectedServices

            // The id string is split on commas without trimming. For "3,7", the parts are "3" and
            // "7"; for "3, 7", the second part is " 7", which matches no id. An empty string
            // yields one empty part, so the list stays empty but the adapter is still set.
            val selected: List<String> =
                str!!.split(",").toTypedArray().toList()


            // Rows follow the order of the ids in the string, not the order of listOfServices, and
            // a repeated id gives a repeated row.
            for (selec in selected) {
                for (i in referral.listOfServices.indices) {
                    // Ids are compared as text, via serviceTypeId.toString(), against the split
                    // parts.
                    if (selec == referral.listOfServices[i].serviceTypeId.toString()) {
                        val q = Serviceques()
                        q.title = referral.listOfServices[i].serviceTypeName
                        q.selected = false
                        q.blockId = referral.listOfServices[i].serviceTypeId
                        listVOs.add(q)
                    }
                }
            }
            (findViewById<View>(R.id.listview) as RecyclerView).layoutManager = LinearLayoutManager(this)
            val adapter: ListAdapter = ListAdapter(listVOs)
            (findViewById<View>(R.id.listview) as RecyclerView).adapter = adapter;
        }
    }

    /**
     * Fills the question labels, the section titles and the remarks label from the language map by
     * fixed keys.
     */
    private fun setUptext() {

        (findViewById<View>(R.id.question1) as TextView).text = AppController.getLanguageHashMap().get("Question1")
        (findViewById<View>(R.id.question2) as TextView).text = AppController.getLanguageHashMap().get("Question2")
        (findViewById<View>(R.id.question3) as TextView).text= AppController.getLanguageHashMap().get("Question3")
        (findViewById<View>(R.id.question4) as TextView).text = AppController.getLanguageHashMap().get("Question4")
        (findViewById<View>(R.id.question5) as TextView).text = AppController.getLanguageHashMap().get("Question5")
        (findViewById<View>(R.id.txt_selected_services_txt) as TextView).text = AppController.getLanguageHashMap().get("Selected_services")
        (findViewById<View>(R.id.remarks) as TextView).text = AppController.getLanguageHashMap().get("Remarks")
        (findViewById<View>(R.id.feedback_txt) as TextView).text = AppController.getLanguageHashMap().get("Feedback")

    }

    /**
     * Returns true when the referral was attended. Otherwise it returns true for a vendor type
     * containing "public" or "private" (any case) when the appointment date is the literal text
     * "null" or lies in the past. Every other case returns false.
     */
    private val isFeedbackVisible: Boolean
        private get() {
            if (referral.attended > 0) {
                return true
            } else {
                if (referral.vendorType.contains("public", ignoreCase = true)) {
                    // The date arrives as the text "null" rather than a Kotlin null, so it is
                    // compared as a string.
                    if (referral.appointmentDate.equals("null", ignoreCase = true)) {
                        return true
                    }
                }
                if (referral.vendorType.contains("public", ignoreCase = true)) {
                    // The pattern is day, English three-letter month, then year. The parsed time
                    // is midnight at the start of that day in the device's default time zone, so
                    // from the start of the appointment day the time is already below
                    // currentTimeMillis and the result is true.
                    val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    val d = sdf.parse(referral.appointmentDate)
                    val appointmentTime = d!!.time
                    if (appointmentTime < System.currentTimeMillis()) {
                        return true
                    }
                }
                // This branch repeats the public checks for private vendors; a vendor type
                // containing neither word reaches the final false.
                if (referral.vendorType.contains("private", ignoreCase = true)) {
                    if (referral.appointmentDate.equals("null", ignoreCase = true)) {
                        return true
                    }
                }
                if (referral.vendorType.contains("private", ignoreCase = true)) {
                    val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    val d = sdf.parse(referral.appointmentDate)
                    val appointmentTime = d!!.time
                    if (appointmentTime < System.currentTimeMillis()) {
                        return true
                    }
                }


            }
            return false
        }

    /**
     * Rating row 1 (clinicStaff): the values 1 to 5 switch the matching face to its selected
     * drawable. Any other value changes nothing, and the other faces keep whatever image they had.
     */
    private fun setFeedback(feedBack: Int) {
        when (feedBack) {
            1 -> (findViewById<View>(R.id.worst_iv) as ImageView).setImageResource(R.drawable.worst_selected)
            2 -> (findViewById<View>(R.id.poor_iv) as ImageView).setImageResource(R.drawable.poor_selected)
            3 -> (findViewById<View>(R.id.average_iv) as ImageView).setImageResource(R.drawable.average_selected)
            4 -> (findViewById<View>(R.id.good_iv) as ImageView).setImageResource(R.drawable.good_selected)
            5 -> (findViewById<View>(R.id.excellent_iv) as ImageView).setImageResource(R.drawable.execellent_selected)
        }
    }

    /**
     * Same mapping as setFeedback, for the views with suffix 21, filled from privacy.
     */
    private fun setFeedback2(feedBack: Int) {
        when (feedBack) {
            1 -> (findViewById<View>(R.id.worst_iv21) as ImageView).setImageResource(R.drawable.worst_selected)
            2 -> (findViewById<View>(R.id.poor_iv21) as ImageView).setImageResource(R.drawable.poor_selected)
            3 -> (findViewById<View>(R.id.average_iv21) as ImageView).setImageResource(R.drawable.average_selected)
            4 -> (findViewById<View>(R.id.good_iv21) as ImageView).setImageResource(R.drawable.good_selected)
            5 -> (findViewById<View>(R.id.excellent_iv21) as ImageView).setImageResource(R.drawable.execellent_selected)
        }
    }

    /**
     * Same mapping, for the views with suffix 31, filled from options.
     */
    private fun setFeedback3(feedBack: Int) {
        when (feedBack) {
            1 -> (findViewById<View>(R.id.worst_iv31) as ImageView).setImageResource(R.drawable.worst_selected)
            2 -> (findViewById<View>(R.id.poor_iv31) as ImageView).setImageResource(R.drawable.poor_selected)
            3 -> (findViewById<View>(R.id.average_iv31) as ImageView).setImageResource(R.drawable.average_selected)
            4 -> (findViewById<View>(R.id.good_iv31) as ImageView).setImageResource(R.drawable.good_selected)
            5 -> (findViewById<View>(R.id.excellent_iv31) as ImageView).setImageResource(R.drawable.execellent_selected)
        }
    }

    /**
     * Same mapping, for the views with suffix 41, filled from oppurtunity.
     */
    private fun setFeedback4(feedBack: Int) {
        when (feedBack) {
            1 -> (findViewById<View>(R.id.worst_iv41) as ImageView).setImageResource(R.drawable.worst_selected)
            2 -> (findViewById<View>(R.id.poor_iv41) as ImageView).setImageResource(R.drawable.poor_selected)
            3 -> (findViewById<View>(R.id.average_iv41) as ImageView).setImageResource(R.drawable.average_selected)
            4 -> (findViewById<View>(R.id.good_iv41) as ImageView).setImageResource(R.drawable.good_selected)
            5 -> (findViewById<View>(R.id.excellent_iv41) as ImageView).setImageResource(R.drawable.execellent_selected)
        }
    }

    /**
     * Same mapping, for the views with suffix 51, filled from overall.
     */
    private fun setFeedback5(feedBack: Int) {
        when (feedBack) {
            1 -> (findViewById<View>(R.id.worst_iv51) as ImageView).setImageResource(R.drawable.worst_selected)
            2 -> (findViewById<View>(R.id.poor_iv51) as ImageView).setImageResource(R.drawable.poor_selected)
            3 -> (findViewById<View>(R.id.average_iv51) as ImageView).setImageResource(R.drawable.average_selected)
            4 -> (findViewById<View>(R.id.good_iv51) as ImageView).setImageResource(R.drawable.good_selected)
            5 -> (findViewById<View>(R.id.excellent_iv51) as ImageView).setImageResource(R.drawable.execellent_selected)
        }
    }

    /**
     * Writes the header fields from the parameter, which shadows the referral field of the same
     * name.
     */
    private fun setData(referral: Referral) {

        run { (findViewById<View>(R.id.referral_id) as TextView).text = "Ref.: " + referral.referralId }
        (findViewById<View>(R.id.beneficiary_name) as TextView).text = referral.customerName
        (findViewById<View>(R.id.assigned_date) as TextView).text = referral.assignedDate
        (findViewById<View>(R.id.appointment_date) as TextView).text = setAppointmentDate(referral.appointmentDate)
        (findViewById<View>(R.id.attended) as TextView).text = if (referral.attended == 0) "Assigned" else "Attended"
        (findViewById<View>(R.id.vendor_type) as TextView).text = referral.vendorType
        (findViewById<View>(R.id.company_name) as TextView).text = referral.companyName
        (findViewById<View>(R.id.vendor_address) as TextView).text = referral.vendorAddress
        (findViewById<View>(R.id.vendor_name) as TextView).text = referral.vendorName
    }

    /**
     * Both a real null and the text "null" become "N/A"; any other string is shown as is.
     */
    private fun setAppointmentDate(appointmentDate: String?): String {
        if (appointmentDate == null|| appointmentDate.equals("null", ignoreCase = true)) {
            return "N/A"
        }
        return appointmentDate
    }

    private fun setupServicesList(listOfServices: ArrayList<Services>) {
        (findViewById<View>(R.id.services_list) as RecyclerView).layoutManager= LinearLayoutManager(this)
        val adapter: ServicesAdapter = ServicesAdapter(listOfServices)
        (findViewById<View>(R.id.services_list) as RecyclerView).adapter = adapter;
    }

    private fun setupToolbar() {
        // The toolbar id is taken from the R class of the io.nlopez.smartlocation library rather
        // than the app's own R. The title is fixed English text and does not come from the
        // language map.
        val toolbar = findViewById<View>(io.nlopez.smartlocation.R.id.toolbar) as Toolbar
        toolbar.title = "Referral Detail"
        toolbar.setTitleTextColor(Color.BLACK)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Up navigation triggers onBackPressed. The method returns true for every item, so it reports
     * all menu selections as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true;
    }
}
