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

class EventListActivity : Fragment(), ListDataAdapter.Update, ListDataAdapter.saleUpdate {
    private var eventTypeId = 0L
    lateinit var sessionManager: SessionManager
    private var data: ArrayList<EventListData>? = null
    private lateinit var adapter: ListDataAdapter
    private lateinit var fragment: CreateDharmaShefFragment
    private lateinit var fragment1: CreateLCAFragment
    var latitude = 0.0
    var longitude = 0.0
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
        // This fragment must be created with arguments; without them this throws.
        val getIntentData = arguments!!
        latitude = getIntentData.getDouble("Latitude")
        longitude = getIntentData.getDouble("Longitude")
        // Defaults to 0 when absent, which is then sent as the query value.
        eventTypeId = getIntentData.getLong("eventTypeId", 0)
        // A missing "EventTypeName" becomes the text "null" here, which falls through to the Light
        // Camera Action branch below.
        eventTypeName = "${getIntentData.getString("EventTypeName")}"
        getEventList()
        requireView().findViewById<FloatingActionButton>(R.id.addEvent).setOnClickListener {
            if (eventTypeName == "Dharma Chef") {
                val bundle = Bundle()
                // Uses the tracker's current fix, not the coordinates passed in arguments; throws
                // if no fix is available yet.
                bundle.putDouble("Latitude", LocationTracker.lat!!)
                bundle.putDouble("Longitude", LocationTracker.lng!!)
                // 0 here, whereas update() passes the tapped row's id.
                bundle.putLong("eventPrepId", 0)
                fragment = CreateDharmaShefFragment.newInstance()
                fragment.arguments = bundle
                // Added to the back stack so Back returns to this list.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, "Dharma Chef").addToBackStack(null).commit()
            } else {
                val bundle = Bundle()
                bundle.putDouble("Latitude", LocationTracker.lat!!)
                bundle.putDouble("Longitude", LocationTracker.lng!!)
                bundle.putLong("eventPrepId", 0)
                fragment1 = CreateLCAFragment.newInstance()
                fragment1.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment1, "Light Camera Action").addToBackStack(null).commit()
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            getEventList()
        }


    }

    private fun getEventList() {
        val url = "https://api.eventsapp.example/mobile/eventPrepList/v1?eventTypeId=$eventTypeId"
        val eventListListener = Response.Listener<String> { response ->
            Log.e(AddAssignedAreaActivity.TAG + " Event ID RES  ", response);
            if (view == null) return@Listener
            try {
                val obj = JSONObject(response);
                // A response without an "isError" flag is treated as a success
                if (!obj.has("isError") || !obj.getBoolean("isError")) {
                    // A fresh list per response, so a pull-to-refresh replaces the rows instead of
                    // appending to them.
                    data = ArrayList()
                    var isDataObjectExit = obj.getJSONArray("data")
                    // An empty "data" array binds an empty list and clears the refresh indicator.
                    if (isDataObjectExit.length() > 0) {
                        for (i in 0 until isDataObjectExit.length()) {
                            var temp = isDataObjectExit.getJSONObject(i)
                            val eventPrepId = temp.getLong("eventPrepId")
                            val locationName = temp.getString("locationName")
                            val eventDate = temp.getString("eventDate")
                            val eventName = temp.getString("eventName")
                            val isCompleted = temp.getLong("isCompleted")
                            // A row missing any of these fields throws JSONException, caught
                            // below, so no part of that response reaches the list.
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
        val eventListErrorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        }

        val eventListRequest = object : StringRequest(Request.Method.GET, url, eventListListener, eventListErrorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "JWT " + sessionManager.getSessionToken()
                val selectedLanguage = sessionManager.getSelectedLanguage()
                params["language"] = selectedLanguage
                params["lang"] = sessionManager.languageId.toString() + ""
                val ipAddress = Utils.getLocalIpAddress();
                params["ipAddress"] = ipAddress
                // Authorization is filtered out so the session token does not reach the log.
                Log.e(AddAssignedAreaActivity.TAG, "Response count header " + params.filterKeys { it != "Authorization" });
                return params
            }
        }
        // Thirty-second timeout with zero retries and no backoff, so a timed-out GET is not sent
        // again.
        eventListRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(eventListRequest);

    }

    private fun setAdapter(data: ArrayList<EventListData>) {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.eventList).layoutManager = linearLayoutManager
        // The adapter is rebuilt on every successful load and re-registers this fragment for both
        // row callbacks.
        adapter = ListDataAdapter(requireActivity(), data)
        adapter.update(this)
        adapter.saleUpdate(this)
        val eventAdapter = adapter
        requireView().findViewById<RecyclerView>(R.id.eventList).adapter = eventAdapter
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    companion object {
        var mbitmap: Bitmap? = null

        fun newInstance() =
            EventListActivity()
    }


    override fun update(data: EventListData) {
        if (eventTypeName == "Dharma Chef") {
            val bundle = Bundle()
            bundle.putDouble("Latitude", LocationTracker.lat!!)
            bundle.putDouble("Longitude", LocationTracker.lng!!)
            // Throws if the row was built without an id.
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
            fragment1 = CreateLCAFragment.newInstance()
            fragment1.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment1, "Light Camera Action").addToBackStack(null).commit()
        }
    }


    override fun saleUpdate(data: EventListData) {
        // The extra is named "EventId" but carries the row's eventPrepId.
        val saleIntent = Intent(requireActivity(), ProductListActivity::class.java).putExtra("EventId", data.eventPrepId)
        startActivity(saleIntent)
    }

}
