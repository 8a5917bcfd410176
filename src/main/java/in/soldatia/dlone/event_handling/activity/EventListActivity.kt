/*
 * Shows the event-preparation entries for one event type and opens screens to create, edit or sell
 * against them. onViewCreated reads the fragment arguments and starts getEventList. It also wires
 * the add button and swipe-to-refresh, and each refresh repeats the same fetch. A successful
 * Volley response is parsed into EventListData and handed to setAdapter, which binds a fresh
 * adapter that calls back into this fragment through update and saleUpdate. eventTypeName decides
 * whether the create and edit paths open the Dharma Chef fragment or the LCA fragment.
 */
package `in`.soldatia.dlone.event_handling.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.floatingactionbutton.FloatingActionButton

import `in`.soldatia.dlone.LocationTracker
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.AddAssignedAreaActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.event_handling.adapter.ListDataAdapter
import `in`.soldatia.dlone.event_handling.fragment.CreateDharmaShefFragment
import `in`.soldatia.dlone.event_handling.fragment.CreateLCAFragment
import `in`.soldatia.dlone.event_handling.model.EventListData
import `in`.soldatia.dlone.sales_order.activity.ProductListActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both adapter callback interfaces, so a tapped row can reach update (edit) or
 * saleUpdate (sell) without the adapter knowing about fragments.
 */
class EventListActivity : Fragment(), ListDataAdapter.Update, ListDataAdapter.saleUpdate {
    /**
     * Sent as the eventTypeId query parameter; it stays 0 when the argument is absent.
     */
    private var eventTypeId = 0L
    lateinit var sessionManager: SessionManager
    /**
     * Replaced with a new list on every successful response rather than appended to.
     */
    private var data: ArrayList<EventListData>? = null
    private lateinit var adapter: ListDataAdapter
    private lateinit var fragment: CreateDharmaShefFragment
    private lateinit var lcaFragment: CreateLCAFragment
    var latitude = 0.0
    var longitude = 0.0
    /**
     * Compared by exact text with "Dharma Chef"; every other value, including a missing name,
     * selects the LCA screen.
     */
    private var eventTypeName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_event_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(requireActivity())
        // The fragment must be created with arguments, because the non-null assertion throws if
        // none were set.
        val args = arguments!!
        latitude = args.getDouble("Latitude")
        longitude = args.getDouble("Longitude")
        eventTypeId = args.getLong("eventTypeId", 0)
        // The string template turns a missing "EventTypeName" into the text "null" rather than a
        // null reference, so the later comparisons never see null.
        eventTypeName = "${args.getString("EventTypeName")}"
        getEventList()
        // Opens the create screen with eventPrepId 0, which is how it differs from update, where
        // the tapped row's id is passed instead. LocationTracker.lat and lng must already be set,
        // or the assertions throw on tap.
        requireView().findViewById<FloatingActionButton>(R.id.addEvent).setOnClickListener {
            if (eventTypeName == "Dharma Chef") {
                val bundle = Bundle()
                bundle.putDouble("Latitude", LocationTracker.lat!!)
                bundle.putDouble("Longitude", LocationTracker.lng!!)
                bundle.putLong("eventPrepId", 0)
                fragment = CreateDharmaShefFragment.newInstance()
                fragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, "Dharma Chef").addToBackStack(null).commit()
            } else {
                val bundle = Bundle()
                bundle.putDouble("Latitude", LocationTracker.lat!!)
                bundle.putDouble("Longitude", LocationTracker.lng!!)
                bundle.putLong("eventPrepId", 0)
                lcaFragment = CreateLCAFragment.newInstance()
                lcaFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, lcaFragment, "Light Camera Action").addToBackStack(null).commit()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        // A pull re-runs the whole fetch, which rebuilds the adapter from scratch.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            getEventList()
        }


    }

    private fun getEventList() {
        val url = "https://api.eventsapp.example/mobile/eventPrepList/v1?eventTypeId=$eventTypeId"
        val eventListListener = Response.Listener<String> { response ->
            Log.e(AddAssignedAreaActivity.TAG + " Event ID RES  ", response);
            // The response can arrive after the view is destroyed, and requireView would then
            // throw, so the handler stops here.
            if (view == null) return@Listener
            try {
                val obj = JSONObject(response);
                // A response without an "isError" flag is treated as a success
                if (!obj.has("isError") || !obj.getBoolean("isError")) {
                    data = ArrayList()
                    var dataArray = obj.getJSONArray("data")
                    // An empty "data" array binds an empty list and clears the refresh indicator.
                    if (dataArray.length() > 0) {
                        // Every entry needs all five fields. If one field is missing, the
                        // JSONException skips setAdapter for the whole response. For example, with
                        // three entries where the second lacks eventName, no rows are bound and
                        // only the indicator is cleared.
                        for (i in 0 until dataArray.length()) {
                            var event = dataArray.getJSONObject(i)
                            val eventPrepId = event.getLong("eventPrepId")
                            val locationName = event.getString("locationName")
                            val eventDate = event.getString("eventDate")
                            val eventName = event.getString("eventName")
                            val isCompleted = event.getLong("isCompleted")
                            data!!.add(EventListData(eventPrepId, locationName, eventDate, eventName, isCompleted))
                        }
                    }
                    setAdapter(data!!)
                    // The refresh indicator is cleared after the list has been bound.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }

        }
        // Uses safe calls rather than requireView, because a failure can also arrive after the
        // view is gone.
        val eventListErrorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        }

        // Headers are built when Volley asks for them, so they carry the session token and
        // language current at send time.
        val eventListRequest = object : StringRequest(Request.Method.GET, url, eventListListener, eventListErrorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                // The token is sent with a "JWT " prefix.
                headers["Authorization"] = "JWT " + sessionManager.getSessionToken()
                val selectedLanguage = sessionManager.getSelectedLanguage()
                headers["language"] = selectedLanguage
                headers["lang"] = sessionManager.languageId.toString() + ""
                val ipAddress = Utils.getLocalIpAddress();
                headers["ipAddress"] = ipAddress
                // The logged copy filters out the Authorization entry, so the token is not written
                // to the log.
                Log.e(AddAssignedAreaActivity.TAG, "Response count header " + headers.filterKeys { it != "Authorization" });
                return headers
            }
        }
        // This policy means a 30000 ms timeout, 0 retries and a 0 backoff multiplier, so each
        // fetch makes a single attempt.
        eventListRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(eventListRequest);

    }

    /**
     * Each call creates a new layout manager and a new adapter, so a refresh replaces the list
     * instead of diffing it. The fragment registers itself for both callbacks before attaching the
     * adapter, and the progress bar is hidden once the first bind happens.
     */
    private fun setAdapter(data: ArrayList<EventListData>) {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.eventList).layoutManager = linearLayoutManager
        adapter = ListDataAdapter(requireActivity(), data)
        adapter.update(this)
        adapter.saleUpdate(this)
        requireView().findViewById<RecyclerView>(R.id.eventList).adapter = adapter
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    companion object {
        var mbitmap: Bitmap? = null

        /**
         * Sets no arguments, so the caller must attach a bundle before the fragment reaches
         * onViewCreated.
         */
        fun newInstance() =
            EventListActivity()
    }


    /**
     * Mirrors the add button but passes the tapped row's eventPrepId, which must be non-null. Each
     * call creates a new fragment instance, replaces the container and adds the transaction to the
     * back stack.
     */
    override fun update(data: EventListData) {
        if (eventTypeName == "Dharma Chef") {
            val bundle = Bundle()
            bundle.putDouble("Latitude", LocationTracker.lat!!)
            bundle.putDouble("Longitude", LocationTracker.lng!!)
            bundle.putLong("eventPrepId", data.eventPrepId!!)
            fragment = CreateDharmaShefFragment.newInstance()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "Dharma Chef").addToBackStack(null).commit()
        } else {
            val bundle = Bundle()
            bundle.putDouble("Latitude", LocationTracker.lat!!)
            bundle.putDouble("Longitude", LocationTracker.lng!!)
            bundle.putLong("eventPrepId", data.eventPrepId!!)
            lcaFragment = CreateLCAFragment.newInstance()
            lcaFragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, lcaFragment, "Light Camera Action").addToBackStack(null).commit()
        }
    }


    /**
     * Opens ProductListActivity for the tapped event, passing its eventPrepId under the "EventId"
     * extra.
     */
    override fun saleUpdate(data: EventListData) {
        val saleIntent = Intent(requireActivity(), ProductListActivity::class.java).putExtra("EventId", data.eventPrepId)
        startActivity(saleIntent)
    }

}
