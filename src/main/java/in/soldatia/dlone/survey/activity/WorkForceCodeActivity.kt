/*
 * Lets the user enter a workforce code, looks it up over HTTP and opens a profile screen for each
 * record returned. onCreate first reads the survey context from the launching intent and binds the
 * views. It then wires both the keyboard's Enter or done action and the Continue button to the
 * same lookup. The lookup hides the keyboard and sends a GET with the code URL-encoded and headers
 * built from the session, through the app's shared Volley queue. On a success status it starts
 * DLEProfileActivity once per item in the data array, forwarding the survey extras along with that
 * item's fields; other outcomes show a toast.
 */
package `in`.soldatia.dlone.survey.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import java.net.URLEncoder
import java.util.HashMap
import org.json.JSONObject

class WorkForceCodeActivity : AppCompatActivity() {

    /**
     * Created in onCreate and dereferenced with !! in getHeaders, so a request can only be built
     * after onCreate has run.
     */
    var sessionManager: SessionManager? = null


    private var uniqueId: String?=null
    private var workforceList: RecyclerView?=null
    private var workforceEd: EditText?=null
    private val map: HashMap<Long, Int> = HashMap()
    private val houseMap: HashMap<Long, Boolean> = HashMap()
    private var projectId: Long? = null
    private var surveyId:Long?=null
    private var subSurveyId: Long? = null
    /**
     * The 1 is replaced by -1 when the launching intent carries no setId extra, because onCreate
     * reads it with a -1 default.
     */
    private var setId: Long = 1
    private var locationSwitch: Int = 0
    private var exitMessage: String? = null
    private var surveyLimit: Int = 0
    private var surveyType: String? = null

    /**
     * Holds the code of the response item being processed. It is reset for each item in the
     * response loop, so a value never carries over from one item to the next.
     */
    private var wfCode = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workforce_search)
        sessionManager = SessionManager(this)
        setupToolbar()
        val intent = intent
        if (intent != null) {
            projectId = intent.getLongExtra("projectId", -1)
            uniqueId = intent.getStringExtra("houseHoldUniqueId")
            projectId = intent.getLongExtra("projectId", -1)
            setId = intent.getLongExtra("setId", -1)
            // Missing long extras come back as -1 and are passed on unchanged to the profile
            // screen.
            surveyId = intent.getLongExtra("surveyId", -1)
            locationSwitch = intent.getIntExtra("locationSwitch", 0)
            subSurveyId = intent.getLongExtra("subSurveyId", -1)
            exitMessage = intent.getStringExtra("surveyExitMessage")
            surveyLimit = intent.getIntExtra(Constants.SURVEY_LIMIT, 0)
            surveyType = intent.getStringExtra("surveyTypeName");
        }

        // Must run before event(). The listeners are attached through workforceEd?, so with the
        // field still null the editor listener would be silently skipped.
        view()
        event()
    }

    private fun event() {

        workforceEd?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            // 6 is the IME "done" action
            val isEnter = actionId == EditorInfo.IME_ACTION_DONE

            var shouldHandle = false

            if (isEnter) {
                shouldHandle = true
            } else {
                // A hardware Enter key reaches this listener with an actionId other than done, so
                // the key event is checked instead. Only ACTION_DOWN counts, so the up event of
                // the same press does not start a second lookup.
                if (event != null) {
                    shouldHandle = event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
                }
            }

            if (shouldHandle) {

                // Only empty text is rejected. A single space has length 1 and is sent as the
                // code.
                if (workforceEd!!.text.toString().length > 0) {
                    getWorkforce(workforceEd!!.text.toString())
                } else {
                    Toast.makeText(this,"Please enter workforce code",Toast.LENGTH_LONG).show()
                }

            }
            // Returning true consumes the action. Returning false leaves unhandled keys to the
            // editor's default behaviour.
            shouldHandle

        })

        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            if (workforceEd!!.text.toString().length > 0) {
                getWorkforce(workforceEd!!.text.toString())
            } else {
                Toast.makeText(this,"Please enter workforce code",Toast.LENGTH_LONG).show()
            }
        }

    }

    private fun getWorkforce( workforce: String) {
        // Drops focus and then hides the soft keyboard using the field's window token before the
        // request is sent.
        workforceEd?.clearFocus()

        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        imm.hideSoftInputFromWindow(workforceEd?.windowToken, 0)
        getWorkForceList(workforce)

    }

    private fun getWorkForceList(workforce: String) {
        // Encoding keeps the typed text a single query value, for example "A B" is sent as "A+B"
        // and "&" cannot start a new parameter.
        val url =  "https://api.survey.example/mobile/getDleDetail/v1?wfCode="+URLEncoder.encode(workforce, "UTF-8")
        Log.e("WorkforceUrls", url)

        val request = object : StringRequest(Request.Method.GET, url,
                Response.Listener<String> { response ->
                    Log.e("Workforce Response ", response)

                    try {
                        val obj = JSONObject(response)

                        // The status is compared ignoring case, so "SUCCESS" also counts. Any
                        // other status shows msg. If msg is absent, getString throws and the catch
                        // shows a general message.
                        if (obj.has("status") && obj.getString("status").equals("success", true)) {
                            // getJSONArray throws if "data" is absent, which ends in the catch
                            // toast. An empty array starts no screen and shows no message.
                            val data = obj.getJSONArray("data")
                            for (i in 0 until data.length()) {
                                val jsonObject = data.getJSONObject(i)

                                var wfId: Long? = null
                                var wfPhotograph: String? = null
                                var fullName: String? = null
                                var wfContact: String? = null
                                var stateName: String? = null
                                var districtName: String? = null
                                var blockName: String? = null
                                var villageName: String? = null
                                var dateOfBirth: String? = null










                                wfCode = ""
                                if (jsonObject.has("wfCode")) {
                                    wfCode = jsonObject.getString("wfCode")
                                }

                                // getLong and getString throw on a missing key. Screens already
                                // started for earlier items stay open, and the catch then shows
                                // the general toast.
                                wfId = jsonObject.getLong("wfId")
                                wfPhotograph = jsonObject.getString("wfPhotograph")
                                fullName = jsonObject.getString("fullName")
                                wfContact = jsonObject.getString("wfContact")
                                stateName = jsonObject.getString("stateName")
                                districtName = jsonObject.getString("districtName")
                                blockName = jsonObject.getString("blockName")
                                villageName = jsonObject.getString("villageName")
                                dateOfBirth=jsonObject.getString("dateOfBirth")

                                // A new intent is built per item, so a response with two items
                                // stacks two profile screens with the last one on top.
                                val intent = Intent(this, DLEProfileActivity::class.java)
                                intent.putExtra("projectId", projectId)
                                intent.putExtra("surveyId", surveyId)
                                intent.putExtra("subSurveyId", subSurveyId)
                                intent.putExtra("locationSwitch", locationSwitch)
                                intent.putExtra("surveyExitMessage", exitMessage)
                                intent.putExtra("setId", setId)
                                intent.putExtra(Constants.SURVEY_LIMIT, surveyLimit)
                                intent.putExtra("surveyTypeName", surveyType)

                                // wfCode is cleared for each item and set only when the item
                                // carries the key. An item without it uses the typed text.
                                if (wfCode.length == 0) {
                                    intent.putExtra("DLE WORKFORCE", workforceEd!!.text.toString())
                                } else {
                                    intent.putExtra("DLE WORKFORCE", wfCode)
                                }

                                intent.putExtra("DLE NAME", fullName)
                                intent.putExtra("DLE CONTACT", wfContact)
                                intent.putExtra("DLE PHOTO", wfPhotograph)
                                intent.putExtra("DLE STATE", stateName)
                                intent.putExtra("DLE DISTRICT", districtName)
                                intent.putExtra("DLE BLOCK", blockName)
                                intent.putExtra("DLE VILLAGE", villageName)
                                intent.putExtra("DLE DOB", dateOfBirth)
                                startActivity(intent)
                            }
                        } else {
                            Toast.makeText(this,obj.getString("msg"),Toast.LENGTH_LONG).show()

                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@WorkForceCodeActivity, "Unable to load workforce details", Toast.LENGTH_LONG).show()
                    }

                },
                Response.ErrorListener { error ->
                    error.printStackTrace()
                    Toast.makeText(this@WorkForceCodeActivity, "Unable to load workforce details", Toast.LENGTH_LONG).show()

                }) {
            // Headers are built when Volley sends the request, so they use the session token and
            // language current at that moment.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                // The token is sent after the literal prefix "JWT " in the Authorization header.
                headers["Authorization"] = "JWT " + sessionManager!!.sessionToken

                val lang = sessionManager!!.selectedLanguage

                headers["language"] = lang

                // The language id is sent as a decimal string, for example 2 becomes "2".
                headers["lang"] = "" + sessionManager!!.languageId.toLong()
                // The device's local IP address is read fresh for each request and sent in its own
                // header.
                var ip = Utils.getLocalIpAddress()
                headers["ipAddress"] = ip

                return headers

            }

        }

        // The timeout is 30000 ms with zero retries and a backoff multiplier of 0, so there is a
        // single attempt. A timeout goes to the error listener and shows the toast.
        request.retryPolicy = DefaultRetryPolicy(30000,
                0,
                0f)
        // Adding String request to request queue
        AppController.getInstance().addToRequestQueue(request)

    }

    /**
     * Looks up the views by id from the layout set in onCreate, so it must run after
     * setContentView.
     */
    private fun view() {
        workforceEd=findViewById(R.id.search_workforce)
        workforceList=findViewById(R.id.workforceList)
    }


    private fun setupToolbar() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)

        mToolbar.title = "Enter Workforce Code"
        mToolbar.setTitleTextColor(Color.BLACK)
        // The toolbar must be installed as the action bar before supportActionBar returns it for
        // the up-arrow setting below.
        setSupportActionBar(mToolbar) // Setting toolbar as the ActionBar with setSupportActionBar() call
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)


    }


    /**
     * The toolbar's up arrow arrives as android.R.id.home and acts like the back key. True is
     * returned for every item, so any other item is reported as handled without doing anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

}
