/*
 * Shows a five-question feedback form for one referral, with a spinner of that referral's
 * services, and posts the answers to the server. onCreate reads the Referral from the intent,
 * fills the labels and the spinner list, and wires one listener per rating face. Each tap redraws
 * that question's row through a setupRatingBar variant and stores a score from 1 to 5 in the
 * matching field. Submit gathers the ticked services, checks that every question has a score and
 * at least one service is ticked, and sends a SubmitFeedbackRequest. On success the scores are
 * copied into the Referral, and onBackPressed opens ReferralDetailActivity with it.
 */
package `in`.soldatia.dlone.referral.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.referral.adapter.Adapter
import `in`.soldatia.dlone.referral.models.Referral
import `in`.soldatia.dlone.referral.models.Serviceques
import `in`.soldatia.dlone.referral.models.Services

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_referral_feedback.*

import org.json.JSONException
import org.json.JSONObject

class AddReferralFeedback : AppCompatActivity() {
    /**
     * The five question scores hold 0 until their question is answered, then 1 (worst) to 5
     * (excellent); submit refuses to send while any of them is still 0.
     */
    var clinicStaff: Int = 0
    var privacy: Int = 0
    var options: Int = 0
    var oppurtunity: Int = 0
    var overall: Int = 0
    /**
     * Sent to the server as "feedback" and copied into referral.feedback as a string after a
     * successful submit.
     */
    var selected: Int = 0
    /**
     * Assigned in onCreate from the "referralId" extra. setupquestions, the submit path and
     * onBackPressed all read it, so the activity must be started with that extra, or the first
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var referral : Referral
    /**
     * Read by the getHeaders of both request classes for the token and language, so it must be set
     * before any request is queued.
     */
    lateinit var sessionManager: SessionManager

    /**
     * Filled by getServiceListRequest with one Services object per entry in the response's "data"
     * array, in response order.
     */
    val serviceList = LinkedList<Services>()

    /**
     * Backing list of the service spinner: the placeholder title sits at index 0, followed by one
     * entry per referral service. Submit reads isSelected from these entries.
     */
    val listVOs = ArrayList<Serviceques>()
    /**
     * Holds the placeholder entries before setupquestions copies them into listVOs.
     */
    val listVO = ArrayList<Serviceques>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_feedback)

        // Built before anything else so that request headers can read the session.
        sessionManager = SessionManager(this)

        // Only a Serializable extra under "referralId" is accepted, and it is cast straight to
        // Referral. Any other type there throws ClassCastException.
        if(intent != null) {
            if(intent.hasExtra("referralId")) {
                val refDetails = intent.getSerializableExtra("referralId")
                referral = refDetails as Referral
            }
        }

        // setupquestions must run after referral is assigned, because it reads
        // referral.listOfServices.
        setupToolbar()
        setUptext()
        setupquestions()

        // The 25 listeners below each redraw one question's row with only the tapped face
        // highlighted, then store that face's score: worst 1, poor 2, average 3, good 4, excellent
        // 5. Unsuffixed views feed clinicStaff, suffix 2 feeds privacy, 3 options, 4 oppurtunity
        // and 5 overall. Tapping another face in the same row overwrites the score.
        worst.setOnClickListener {
            setupRatingBar(true, false, false, false, false)
            clinicStaff = 1
        }

        worst2.setOnClickListener {
            setupRatingBar2(true, false, false, false, false)
            privacy = 1
        }

        worst3.setOnClickListener {
            setupRatingBar3(true, false, false, false, false)
            options = 1
        }

        worst4.setOnClickListener {
            setupRatingBar4(true, false, false, false, false)
            oppurtunity = 1
        }

        worst5.setOnClickListener {
            setupRatingBar5(true, false, false, false, false)
            overall = 1
        }

        poor.setOnClickListener {
            setupRatingBar(false, true, false, false, false)
            clinicStaff = 2
        }

        poor2.setOnClickListener {
            setupRatingBar2(false, true, false, false, false)
            privacy = 2
        }

        poor3.setOnClickListener {
            setupRatingBar3(false, true, false, false, false)
            options = 2
        }

        poor4.setOnClickListener {
            setupRatingBar4(false, true, false, false, false)
            oppurtunity = 2
        }

        poor5.setOnClickListener {
            setupRatingBar5(false, true, false, false, false)
            overall = 2
        }

        average.setOnClickListener {
            setupRatingBar(false, false, true, false, false)
            clinicStaff = 3
        }

        average2.setOnClickListener {
            setupRatingBar2(false, false, true, false, false)
            privacy = 3
        }

        average3.setOnClickListener {
            setupRatingBar3(false, false, true, false, false)
            options = 3
        }

        average4.setOnClickListener {
            setupRatingBar4(false, false, true, false, false)
            oppurtunity = 3
        }

        average5.setOnClickListener {
            setupRatingBar5(false, false, true, false, false)
            overall = 3
        }

        good.setOnClickListener {
            setupRatingBar(false, false, false, true, false)
            clinicStaff = 4
        }

        good2.setOnClickListener {
            setupRatingBar2(false, false, false, true, false)
            privacy = 4
        }

        good3.setOnClickListener {
            setupRatingBar3(false, false, false, true, false)
            options = 4
        }

        good4.setOnClickListener {
            setupRatingBar4(false, false, false, true, false)
            oppurtunity = 4
        }

        good5.setOnClickListener {
            setupRatingBar5(false, false, false, true, false)
            overall = 4
        }

        excellent.setOnClickListener {
            setupRatingBar(false, false, false, false, true)
            clinicStaff = 5
        }

        excellent2.setOnClickListener {
            setupRatingBar2(false, false, false, false, true)
            privacy = 5
        }

        excellent3.setOnClickListener {
            setupRatingBar3(false, false, false, false, true)
            options = 5
        }

        excellent4.setOnClickListener {
            setupRatingBar4(false, false, false, false, true)
            oppurtunity = 5
        }

        excellent5.setOnClickListener {
            setupRatingBar5(false, false, false, false, true)
            overall = 5
        }

        // Builds the service id list, validates the form, then either sends the request or shows a
        // toast and logs listVOs.
        submit.setOnClickListener {
            val selectedServiceIds: MutableList<String?>

            selectedServiceIds = ArrayList<String?>()

            // Walks the whole spinner list, placeholder included, and keeps the blockId text of
            // each entry marked selected, in list order.
            for (i in 0 until listVOs.size)
            {
                if (listVOs[i].isSelected)
                {
                    selectedServiceIds.add(listVOs[i].blockId.toString())
                }
            }

            // join the selected ids with commas and drop the trailing one
            var commaseparatedlist = ""
            for (id in selectedServiceIds)
            {
                commaseparatedlist += id + ","
            }
            // Guards the substring so that an empty list does not cut at index -1. For example,
            // ids 7 and 12 build "7,12," and then become "7,12".
            if (commaseparatedlist.isNotEmpty()) {
                commaseparatedlist = commaseparatedlist.substring(
                    0,
                    commaseparatedlist.length - 1
                )
            }

            // Each score must be between 1 and 5 and at least one service must be ticked. The
            // remarks field is optional.
            if (clinicStaff > 0 && privacy > 0 && options > 0 && oppurtunity > 0 && overall > 0 && selectedServiceIds.size > 0) {
                submitFeedbackRequest(commaseparatedlist)
                // Disabled right after the send so that further taps cannot post again while the
                // request is pending. The response callbacks and any rating tap turn it back on.
                submit.isEnabled = false
                submit.isClickable = false
            }
            else {
                Toast.makeText(this, "Please submit all answer and services", Toast.LENGTH_SHORT).show()
                Log.e("alex : ", listVOs.toString())
            }
        }
    }

    companion object {
        var vendorId: Long = 0
    }

    /**
     * Builds listVOs from a localized placeholder plus the referral's services and attaches it to
     * the spinner through Adapter.
     */
    private fun setupquestions() {

        // the first entry is the spinner's placeholder title
        val keywordsArr = arrayOf<String?>(AppController.getLanguageHashMap()["Select_services"])

        val serviceques = Serviceques()

        val spinner = findViewById<Spinner>(R.id.spinner)

        // keywordsArr has one element, so this loop puts the placeholder once into listVO and once
        // into listVOs, keeping it at index 0.
        for (i in keywordsArr.indices) {

            serviceques.title = keywordsArr[i]
            serviceques.isSelected = false
            listVO.add(serviceques)
            listVOs.addAll(listVO)
        }


        // One unselected entry per referral service. The title comes from serviceTypeName and
        // blockId from serviceTypeId, which is the value submit later sends.
        for (i in 0 until referral.listOfServices.size) {
            val serviceques = Serviceques()
            serviceques.title = referral.listOfServices[i].serviceTypeName
            serviceques.blockId = referral.listOfServices[i].serviceTypeId
            serviceques.isSelected = false
            listVOs.add(serviceques)
        }
        // Submit reads isSelected from the same listVOs instance handed to the adapter here.
        val adapter = Adapter(this, 0, listVOs,"question")

        spinner.adapter = adapter
    }

    /**
     * Fills the five question labels, two headings and the remarks hint from AppController's
     * language map, looked up by fixed key, so the labels follow the selected language.
     */
    private fun setUptext() {

        question1.text = AppController.getLanguageHashMap()["Question1"]

        question2.text = AppController.getLanguageHashMap()["Question2"]

        question3.text = AppController.getLanguageHashMap()["Question3"]

        question4.text = AppController.getLanguageHashMap()["Question4"]

        question5.text = AppController.getLanguageHashMap()["Question5"]

        txt_help.text = AppController.getLanguageHashMap()["How_help"]

        txt_services_multiple.text = AppController.getLanguageHashMap()["Services_multiple"]

        remarks.hint = AppController.getLanguageHashMap()["Feedback_here"]
    }

    /**
     * Posts the form as JSON and handles the reply. commaseparatedlist is the joined id string
     * built in the submit listener.
     */
    private fun submitFeedbackRequest(commaseparatedlist: String) {
        // Scores go in as integers and the services as one comma-joined string. "feedbackBy" is
        // fixed to "yc", and "referenceId" ties the feedback to this referral.
        val jsonObject = JSONObject()
        jsonObject.put("feedback", selected)
        jsonObject.put("clinicStaff", clinicStaff)
        jsonObject.put("privacy", privacy)
        jsonObject.put("options", options)
        jsonObject.put("oppurtunity", oppurtunity)
        jsonObject.put("overall", overall)
        jsonObject.put("selectedServices", commaseparatedlist)
        jsonObject.put("remarks", if (remarks.text.toString().isEmpty()) "" else remarks.text.toString())

        jsonObject.put("feedbackBy", "yc")
        jsonObject.put("referenceId", referral.referralId)

        Log.e("Request params : ", jsonObject.toString())

        val url = "https://api.service.example/mobile/submit/yc/feedback/v1"

        // A refused or failed submit says so and lets the user try again.
        val submitFailed = {
            Toast.makeText(
                this,
                "Error while submitting feedback",
                Toast.LENGTH_SHORT
            ).show()
            submit.isEnabled = true
            submit.isClickable = true
        }

        // Volley runs both callbacks on the main thread, so they can update views and the button
        // directly.
        val submitFeedbackRequest = SubmitFeedbackRequest(
            url, jsonObject, this@AddReferralFeedback,
            Response.Listener { response ->

                Log.e("Request params : ", response.toString())

                try {
                    // A reply is a failure only when it carries isError set to true. A missing
                    // flag counts as success.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        submitFailed()
                    } else {
                        Toast.makeText(
                            this,
                            "Feedback submitted Successfully",
                            Toast.LENGTH_SHORT
                        ).show()

                        // Scores are stored back on the shared Referral as strings, so the detail
                        // screen opened next shows what was sent.
                        referral.feedback = selected.toString()
                        referral.clinicStaff = clinicStaff.toString()
                        referral.privacy = privacy.toString()
                        referral.overall = overall.toString()
                        referral.oppurtunity = oppurtunity.toString()
                        referral.options = options.toString()
                        referral.remarks = remarks.text.toString()
                        referral.selectedServices = commaseparatedlist
                        submit.isEnabled = true
                        submit.isClickable = true

                        // Leaves through onBackPressed, which hands the updated referral to
                        // ReferralDetailActivity.
                        onBackPressed()
                    }
                } catch (e: JSONException) {
                    // Only getBoolean above can throw here. The button is re-enabled without a
                    // toast, so the user can retry.
                    e.printStackTrace()
                    submit.isEnabled = true
                    submit.isClickable = true
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
                // Network or HTTP failures go through the same toast-and-re-enable path as an
                // isError reply.
                submitFailed()
            })

        // Sets a 30 s timeout, zero retries and no backoff, so Volley never re-sends the POST by
        // itself.
        submitFeedbackRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0, 0f
        )

        // Sends the request through the app-wide queue. Callbacks arrive later, after this method
        // has returned.
        AppController.getInstance().addToRequestQueue(submitFeedbackRequest)
    }

    /**
     * Shows a black "Feedback" title with an up arrow. A tap on the arrow reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private fun setupToolbar() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.title = "Feedback"
        mToolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Redraws the clinicStaff row: the face whose flag is true gets its _selected drawable and
     * text_primary color, and every other face gets its plain drawable and text_tertiary.
     */
    private fun setupRatingBar(worst: Boolean, poor: Boolean, average: Boolean, good: Boolean, excellent: Boolean) {
        if (worst) {
            findViewById<ImageView>(R.id.worst_iv).setImageResource(R.drawable.worst_selected)
            (findViewById<View>(R.id.worst_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.worst_iv).setImageResource(R.drawable.worst)
            (findViewById<View>(R.id.worst_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (poor) {
            findViewById<ImageView>(R.id.poor_iv).setImageResource(R.drawable.poor_selected)
            (findViewById<View>(R.id.poor_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.poor_iv).setImageResource(R.drawable.poor)
            (findViewById<View>(R.id.poor_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (average) {
            findViewById<ImageView>(R.id.average_iv).setImageResource(R.drawable.average_selected)
            (findViewById<View>(R.id.average_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.average_iv).setImageResource(R.drawable.average)
            (findViewById<View>(R.id.average_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (good) {
            findViewById<ImageView>(R.id.good_iv).setImageResource(R.drawable.good_selected)
            (findViewById<View>(R.id.good_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.good_iv).setImageResource(R.drawable.good)
            (findViewById<View>(R.id.good_text) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (excellent) {
            findViewById<ImageView>(R.id.excellent_iv).setImageResource(R.drawable.execellent_selected)
            (findViewById<View>(R.id.excellent_text) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )
            )
        } else {
            findViewById<ImageView>(R.id.excellent_iv).setImageResource(R.drawable.excellent)
            (findViewById<View>(R.id.excellent_text) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_tertiary
                )
            )
        }

        // Every rating tap also paints submit orange with white text and enables it.
        submit.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        submit.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        submit.isEnabled = true
    }

    /**
     * Same as setupRatingBar, applied to the views with suffix 2 (the privacy row).
     */
    private fun setupRatingBar2(worst: Boolean, poor: Boolean, average: Boolean, good: Boolean, excellent: Boolean) {
        if (worst) {
            findViewById<ImageView>(R.id.worst_iv2).setImageResource(R.drawable.worst_selected)
            (findViewById<View>(R.id.worst_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.worst_iv2).setImageResource(R.drawable.worst)
            (findViewById<View>(R.id.worst_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (poor) {
            findViewById<ImageView>(R.id.poor_iv2).setImageResource(R.drawable.poor_selected)
            (findViewById<View>(R.id.poor_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.poor_iv2).setImageResource(R.drawable.poor)
            (findViewById<View>(R.id.poor_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (average) {
            findViewById<ImageView>(R.id.average_iv2).setImageResource(R.drawable.average_selected)
            (findViewById<View>(R.id.average_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.average_iv2).setImageResource(R.drawable.average)
            (findViewById<View>(R.id.average_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (good) {
            findViewById<ImageView>(R.id.good_iv2).setImageResource(R.drawable.good_selected)
            (findViewById<View>(R.id.good_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.good_iv2).setImageResource(R.drawable.good)
            (findViewById<View>(R.id.good_text2) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (excellent) {
            findViewById<ImageView>(R.id.excellent_iv2).setImageResource(R.drawable.execellent_selected)
            (findViewById<View>(R.id.excellent_text2) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )
            )
        } else {
            findViewById<ImageView>(R.id.excellent_iv2).setImageResource(R.drawable.excellent)
            (findViewById<View>(R.id.excellent_text2) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_tertiary
                )
            )
        }

        submit.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        submit.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        submit.isEnabled = true
    }

    /**
     * Same as setupRatingBar, applied to the views with suffix 3 (the options row).
     */
    private fun setupRatingBar3(worst: Boolean, poor: Boolean, average: Boolean, good: Boolean, excellent: Boolean) {
        if (worst) {
            findViewById<ImageView>(R.id.worst_iv3).setImageResource(R.drawable.worst_selected)
            (findViewById<View>(R.id.worst_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.worst_iv3).setImageResource(R.drawable.worst)
            (findViewById<View>(R.id.worst_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (poor) {
            findViewById<ImageView>(R.id.poor_iv3).setImageResource(R.drawable.poor_selected)
            (findViewById<View>(R.id.poor_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.poor_iv3).setImageResource(R.drawable.poor)
            (findViewById<View>(R.id.poor_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (average) {
            findViewById<ImageView>(R.id.average_iv3).setImageResource(R.drawable.average_selected)
            (findViewById<View>(R.id.average_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.average_iv3).setImageResource(R.drawable.average)
            (findViewById<View>(R.id.average_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (good) {
            findViewById<ImageView>(R.id.good_iv3).setImageResource(R.drawable.good_selected)
            (findViewById<View>(R.id.good_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.good_iv3).setImageResource(R.drawable.good)
            (findViewById<View>(R.id.good_text3) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (excellent) {
            findViewById<ImageView>(R.id.excellent_iv3).setImageResource(R.drawable.execellent_selected)
            (findViewById<View>(R.id.excellent_text3) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )
            )
        } else {
            findViewById<ImageView>(R.id.excellent_iv3).setImageResource(R.drawable.excellent)
            (findViewById<View>(R.id.excellent_text3) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_tertiary
                )
            )
        }

        submit.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        submit.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        submit.isEnabled = true
    }

    /**
     * Same as setupRatingBar, applied to the views with suffix 4 (the oppurtunity row).
     */
    private fun setupRatingBar4(worst: Boolean, poor: Boolean, average: Boolean, good: Boolean, excellent: Boolean) {
        if (worst) {
            findViewById<ImageView>(R.id.worst_iv4).setImageResource(R.drawable.worst_selected)
            (findViewById<View>(R.id.worst_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.worst_iv4).setImageResource(R.drawable.worst)
            (findViewById<View>(R.id.worst_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (poor) {
            findViewById<ImageView>(R.id.poor_iv4).setImageResource(R.drawable.poor_selected)
            (findViewById<View>(R.id.poor_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.poor_iv4).setImageResource(R.drawable.poor)
            (findViewById<View>(R.id.poor_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (average) {
            findViewById<ImageView>(R.id.average_iv4).setImageResource(R.drawable.average_selected)
            (findViewById<View>(R.id.average_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.average_iv4).setImageResource(R.drawable.average)
            (findViewById<View>(R.id.average_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (good) {
            findViewById<ImageView>(R.id.good_iv4).setImageResource(R.drawable.good_selected)
            (findViewById<View>(R.id.good_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.good_iv4).setImageResource(R.drawable.good)
            (findViewById<View>(R.id.good_text4) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (excellent) {
            findViewById<ImageView>(R.id.excellent_iv4).setImageResource(R.drawable.execellent_selected)
            (findViewById<View>(R.id.excellent_text4) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )
            )
        } else {
            findViewById<ImageView>(R.id.excellent_iv4).setImageResource(R.drawable.excellent)
            (findViewById<View>(R.id.excellent_text4) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_tertiary
                )
            )
        }

        submit.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        submit.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        submit.isEnabled = true
    }

    /**
     * Same as setupRatingBar, applied to the views with suffix 5 (the overall row).
     */
    private fun setupRatingBar5(worst: Boolean, poor: Boolean, average: Boolean, good: Boolean, excellent: Boolean) {
        if (worst) {
            findViewById<ImageView>(R.id.worst_iv5).setImageResource(R.drawable.worst_selected)
            (findViewById<View>(R.id.worst_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.worst_iv5).setImageResource(R.drawable.worst)
            (findViewById<View>(R.id.worst_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (poor) {
            findViewById<ImageView>(R.id.poor_iv5).setImageResource(R.drawable.poor_selected)
            (findViewById<View>(R.id.poor_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.poor_iv5).setImageResource(R.drawable.poor)
            (findViewById<View>(R.id.poor_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (average) {
            findViewById<ImageView>(R.id.average_iv5).setImageResource(R.drawable.average_selected)
            (findViewById<View>(R.id.average_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.average_iv5).setImageResource(R.drawable.average)
            (findViewById<View>(R.id.average_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (good) {
            findViewById<ImageView>(R.id.good_iv5).setImageResource(R.drawable.good_selected)
            (findViewById<View>(R.id.good_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        } else {
            findViewById<ImageView>(R.id.good_iv5).setImageResource(R.drawable.good)
            (findViewById<View>(R.id.good_text5) as TextView).setTextColor(ContextCompat.getColor(this, R.color.text_tertiary))
        }

        if (excellent) {
            findViewById<ImageView>(R.id.excellent_iv5).setImageResource(R.drawable.execellent_selected)
            (findViewById<View>(R.id.excellent_text5) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_primary
                )
            )
        } else {
            findViewById<ImageView>(R.id.excellent_iv5).setImageResource(R.drawable.excellent)
            (findViewById<View>(R.id.excellent_text5) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_tertiary
                )
            )
        }

        submit.setBackgroundColor(ContextCompat.getColor(this, R.color.orange))
        submit.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        submit.isEnabled = true
    }

    /**
     * Returns true for every item, so items other than home are consumed without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Does not call super. It opens a new ReferralDetailActivity carrying the referral under
     * "referral", then finishes this screen, so back and up both land on the detail view.
     */
    override fun onBackPressed() {
        val intent = Intent(this@AddReferralFeedback, ReferralDetailActivity::class.java)
        intent.putExtra("referral", referral)
        startActivity(intent)
        finish()
    }

    /**
     * Fetches the service types for vendorId with a GET request and appends them to serviceList.
     * Errors are only printed, and serviceList is left as it was.
     */
    private fun getServiceListRequest(vendorId: Long) {

        val url = "https://api.service.example/mobile/vendorList/v1/"+vendorId

        val serviceListRequest = ServiceListRequest(
            url, this@AddReferralFeedback,
            Response.Listener { response ->

                Log.e("Service Response ", response)

                try {
                    val responseObject = JSONObject(response)

                    // As with submit, a reply counts as an error only when isError is present and
                    // true.
                    if (!responseObject.has("isError") || !responseObject.getBoolean("isError")) {
                        val responseArray = responseObject.getJSONArray("data")
                        val responseArraySize = responseArray.length()

                        for (k in 0 until responseArraySize) {
                            val service = responseArray.getJSONObject(k)

                            // getLong and getString throw JSONException when a key is missing.
                            // That stops the loop, and entries added before it remain in
                            // serviceList.
                            val serviceTypeId = service.getLong("ServiceTypeId")
                            val vendorTypeIdL = service.getLong("VendorTypeId")
                            val serviceType = service.getString("ServiceType")

                            val serviceObj = Services(serviceTypeId,vendorTypeIdL,serviceType)
                            serviceList.add(serviceObj)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
            })

        // Same policy as the submit request: 30 s timeout and no retries.
        serviceListRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0, 0f
        )

        AppController.getInstance().addToRequestQueue(serviceListRequest)
    }
}
