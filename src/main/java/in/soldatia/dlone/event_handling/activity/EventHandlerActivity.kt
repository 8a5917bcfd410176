/*
 * Shows an event-type picker, loads the types from the server and hands the chosen type to an
 * event list. getEventType sends a GET request; its listener parses the reply, stores the types
 * through eventDao and swaps in a fresh SelectEventFragment while that picker is still on screen.
 * If the reply comes after state is saved, typeListRefreshPending holds the refresh until
 * onPostResume. When a type is picked, onEventSelected passes it with the current coordinates to
 * an EventListActivity fragment placed on the back stack.
 */
package `in`.soldatia.dlone.event_handling.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.AddAssignedAreaActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.event_handling.fragment.CreateLCAFragment
import `in`.soldatia.dlone.event_handling.fragment.SelectEventFragment
import `in`.soldatia.dlone.event_handling.model.EventType
import `in`.soldatia.dlone.event_handling.storage.EventDao
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONException
import org.json.JSONObject

class EventHandlerActivity : LocationTracker(), SelectEventFragment.EventSelected {
    /**
     * Set only in onEventSelected, to the list fragment created for the latest selection.
     */
    private lateinit var fragment: EventListActivity
    private lateinit var fragment1: CreateLCAFragment
    private lateinit var sessionManager: SessionManager
    private lateinit var eventDao: EventDao
    /**
     * Set only when a reply arrives after the fragment manager has saved state; onPostResume
     * clears it and performs the deferred refresh.
     */
    private var typeListRefreshPending = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_community)
        // Both fields must be set before getEventType, because its header builder and reply
        // listener read them.
        sessionManager = SessionManager(this)
        eventDao = AppDatabase.getDatabase(this).eventDao()
        setupToolbar()
        getEventType()
        // After recreation the fragment manager restores the container itself, so the picker is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            setFragment()
        }
    }

    private fun setFragment() {
        // getEventType calls this again once the types are stored; replace puts the fresh list in
        // place of the first one instead of stacking a second.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            SelectEventFragment.newInstance(),
            "selectEventType"
        ).commit()
    }

    /**
     * Runs once fragments are resumed, so the deferred replace can be committed here.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (typeListRefreshPending) {
            typeListRefreshPending = false
            setFragment()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = AppController.getLanguageHashMap()["EventType"]
        toolbar.setTitleTextColor(Color.BLACK)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item is reported as handled, including ones other than home.
        return true
    }

    private fun getEventType() {
        val eventList = arrayListOf<EventType>()
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            "https://api.events-service.example/mobile/getEventName/v1",
            Response.Listener<String> { s ->
                Log.e(AddAssignedAreaActivity.TAG + " Event Response  ", s)
                try {
                    val response = JSONObject(s)
                    // A reply without an "isError" key counts as success; {"isError": true} is
                    // skipped without any further action.
                    if (!response.has("isError") || !response.getBoolean("isError")) {
                        val data = response.getJSONArray("data")
                        // An entry missing eventTypeId or eventName throws JSONException, which
                        // ends the loop before the insert, so no types from that reply are stored.
                        for (index in 0 until data.length()) {
                            val eventJsonObject = data.getJSONObject(index)
                            val event = EventType(
                                eventJsonObject.getLong("eventTypeId"),
                                eventJsonObject.getString("eventName")
                            )
                            eventList.add(event)
                        }
                        eventDao.insertAllEventTypes(eventList)
                        // Only the type selection is refreshed; after saved state it waits for resume.
                        if (supportFragmentManager.findFragmentById(R.id.container) is SelectEventFragment) {
                            if (supportFragmentManager.isStateSaved) typeListRefreshPending = true else setFragment()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { volleyError -> volleyError.printStackTrace() }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // The stored session token is sent after a "JWT " prefix.
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                val selectedLang = sessionManager.selectedLanguage
                headers["language"] = selectedLang
                headers["lang"] = sessionManager.languageId.toString() + ""
                val ipAddr = Utils.getLocalIpAddress()
                headers["ipAddress"] = ipAddr
                // The session token is left out of the log
                Log.e(
                    AddAssignedAreaActivity.TAG,
                    "Response count header ${headers.filterKeys { it != "Authorization" }}"
                )
                return headers
            }
        }
        // 30-second timeout with zero retries and no backoff, so each fetch makes a single
        // attempt.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    override fun onEventSelected(eventType: EventType) {
        val selectedEvent = eventType.eventName
        val data = Bundle()
        // lat and lng come from LocationTracker and hold whatever was last recorded when the type
        // is tapped.
        data.putDouble("Latitude", lat)
        data.putDouble("Longitude", lng)
        // Throws NullPointerException if the selected type has no id.
        data.putLong("eventTypeId", eventType.eventTypeId!!)
        data.putLong("eventTypeId", eventType.eventTypeId!!)
        data.putString("EventTypeName", selectedEvent)
        fragment = EventListActivity.newInstance()
        fragment.arguments = data
        // The back stack entry lets Back return from the event list to the type picker.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, "Dharma Chef").addToBackStack(null)
            .commit()
    }
}
