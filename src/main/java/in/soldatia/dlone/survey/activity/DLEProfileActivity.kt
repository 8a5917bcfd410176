/*
 * Shows a profile screen for one DLE built from launch-intent extras, fetches that survey's fill
 * limits from the server, and on submit either blocks with a toast or opens SurveyActivity.
 * onCreate reads the extras into fields, then view() fills the layout, event() wires the submit
 * button and getSurveyLimit() queues a Volley request whose listener appends DLESurveyLimit
 * records to list. The submit handler checks list, so it only sees the records that have arrived
 * by the time of the tap.
 */
package `in`.soldatia.dlone.survey.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.squareup.picasso.Picasso
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.model.DLESurveyLimit
import kotlinx.android.synthetic.main.workforce_survey_activity.*
import java.util.Objects
import org.json.JSONObject

class DLEProfileActivity : AppCompatActivity() {
    private var surveyId: Long? = null
    private var projectId: Long? = null
    private var uniqueId: String? = null
    private val map = HashMap<Long, Int>()
    private val houseMap = HashMap<Long, Boolean>()
    private var locationSwitch = 0
    private var setId = 1L
    private var subSurveyId: Long? = null
    private var surveyLimit = 0
    private var surveyType: String? = null
    private var dleName: String? = null
    private var dlePhoto: String? = null
    private var dleContact: String? = null
    /**
     * These empty-string defaults last only until onCreate replaces them with getStringExtra
     * results, which are null when an extra is missing; view() therefore checks isNullOrBlank
     * before setting text.
     */
    private var dleWorkForce: String? = ""
    private var dleState: String? = ""
    private var dleDistrict: String? = ""
    private var dleBlock: String? = ""
    private var dleVillage: String? = ""
    private var dleDob: String? = ""
    private var exitMessage: String? = null
    var sessionManager: SessionManager? = null

    /**
     * Name, contact and workforce are set unconditionally, while state, village, district, block
     * and date of birth keep the layout's existing text when the field is null or blank; the photo
     * is loaded by Picasso with house_hold_image as the placeholder.
     */
    private fun view() {
        dleNameTxt.text = dleName
        number.setText(dleContact)
        workforce.setText(dleWorkForce)
        if (dlePhoto.isNullOrEmpty()) {
            if (!dlePhoto.isNullOrBlank()) {
                Picasso.get().load(dlePhoto).placeholder(R.drawable.house_hold_image).into(image)
            }
        } else Picasso.get().load(dlePhoto).placeholder(R.drawable.house_hold_image).into(image)
        if (!dleState.isNullOrBlank()) state.setText(dleState)
        if (!dleVillage.isNullOrBlank()) Village.setText(dleVillage)
        if (!dleDistrict.isNullOrBlank()) district.setText(dleDistrict)
        if (!dleBlock.isNullOrBlank()) Block.setText(dleBlock)
        if (!dleDob.isNullOrBlank()) dateOfBirth.setText(dleDob)
    }

    /**
     * Utils.getStatus judges list against this DLE's workforce; the string "false" shows a toast
     * and keeps the screen, while any other result forwards the ids, location switch, set id, exit
     * message, survey type and workforce to SurveyActivity and finishes this activity so back does
     * not return here.
     */
    private fun event() {
        submitSurvey.setOnClickListener {
            var status = Utils.getStatus(list, dleWorkForce)
            if (status == "false") {
                Toast.makeText(this, "cross survey limit", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, SurveyActivity::class.java)
                intent.putExtra("projectId", projectId)
                intent.putExtra("surveyId", surveyId)
                intent.putExtra("subSurveyId", subSurveyId)
                intent.putExtra("locationSwitch", locationSwitch)
                intent.putExtra("setId", setId)
                intent.putExtra("surveyExitMessage", exitMessage)
                intent.putExtra("surveyTypeName", surveyType)
                intent.putExtra("DLE WORKFORCE", dleWorkForce)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Filled only by getSurveyLimit's response listener and never cleared; it starts empty, so a
     * tap before the response arrives checks an empty list.
     */
    private val list = ArrayList<DLESurveyLimit>()
    private fun getSurveyLimit() {
        // onCreate stores a primitive getLongExtra result, so surveyId is not null here and a
        // missing extra puts surveyId=-1 into the query.
        val url = "https://api.survey.example/mobile/getDleSurveyfilled/v1?surveyId=$surveyId"
        Log.e("WorkforceUrlsLimit", url)
        val request = object : StringRequest(
            Method.GET, url,
            Response.Listener<String> { response ->
                Log.e("DLE Response LIMIT ", response)
                try {
                    val jsonObject = JSONObject(response)
                    // Only a status of success, compared ignoring case, is parsed; any other or
                    // missing status shows the server's msg, and a missing msg throws into the
                    // catch below, which only prints the trace.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("success", true)) {
                        val jsonArray = jsonObject.getJSONArray("data")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject1 = jsonArray.getJSONObject(i)
                            val wfCode = jsonObject1.getString("wfCode")
                            // These locals shadow the activity's surveyId, subSurveyId and
                            // surveyLimit fields, which the response leaves unchanged; an item
                            // missing any key throws and ends the loop, with earlier items already
                            // added.
                            val surveyId = jsonObject1.getInt("surveyId")
                            val subSurveyId = jsonObject1.getInt("subSurveyId")
                            val surveyLimit = jsonObject1.getInt("surveyLimit")
                            val frequency = jsonObject1.getString("frequency")
                            val count = jsonObject1.getString("count")
                            val data =
                                DLESurveyLimit(
                                    wfCode,
                                    surveyId,
                                    subSurveyId,
                                    surveyLimit,
                                    frequency,
                                    count
                                )
                            list.add(data)
                        }
                    } else {
                        Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error -> error.printStackTrace() }) {
            // Built when Volley sends the request, so sessionManager must already be set, which
            // onCreate does before calling getSurveyLimit.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> =
                    HashMap()
                headers["Authorization"] = "JWT " + sessionManager!!.sessionToken
                val selectedLanguage = sessionManager!!.selectedLanguage
                headers["language"] = selectedLanguage
                headers["lang"] = "" + sessionManager!!.languageId
                val ipAddress = Utils.getLocalIpAddress()
                headers["ipAddress"] = ipAddress
                return headers
            }
        }
        // 30-second timeout, no retries and a zero backoff multiplier, so a slow or failed call
        // reaches the error listener once and list stays empty.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                30000,
                0,
                0f
            )
        )
        AppController.getInstance().addToRequestQueue(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before view() and setupToolbar() touch its views.
        setContentView(R.layout.workforce_survey_activity)
        sessionManager = SessionManager(this)

        setupToolbar()
        if (intent!=null) {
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
            dleName = intent.getStringExtra("DLE NAME")
            dlePhoto = intent.getStringExtra("DLE PHOTO")
            dleContact = intent.getStringExtra("DLE CONTACT")
            dleWorkForce = intent.getStringExtra("DLE WORKFORCE")
            dleState = intent.getStringExtra("DLE STATE")
            dleDistrict = intent.getStringExtra("DLE DISTRICT")

            dleBlock = intent.getStringExtra("DLE BLOCK")
            dleVillage = intent.getStringExtra("DLE VILLAGE")
            dleDob = intent.getStringExtra("DLE DOB")
        }

        view()
        event()
        getSurveyLimit()
    }

    /**
     * Up navigation goes back and finishes; every item, handled or not, reports true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                finish()
            }
        }
        return true
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = "DLE Profile"
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        // requireNonNull throws if setSupportActionBar left no action bar, so the safe call below
        // never sees null.
        val actionBar = Objects.requireNonNull(supportActionBar)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
