package `in`.soldatia.dlone.hr_policies.activity

import android.app.AlertDialog
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.UserProfileActivity
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Shows the coordinates passed in the intent, lets the user search a place, and on a marker tap
 * offers to save the address to the server.
 */
class MapSearchActivity : AppCompatActivity(), OnMapReadyCallback {

private var latitude: Double = 0.0
private var longitude: Double = 0.0
    private lateinit var mMap: GoogleMap
    var searchView: SearchView? = null
    private var markerName: String = ""
    lateinit var sessionManager: SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search)
        sessionManager = SessionManager(this)
        // initializing
        // our search view.
        searchView = findViewById(R.id.idSearchView)

        // Missing extras fall back to 0.0, 0.0.
        latitude = intent.getDoubleExtra("lat",0.0)
        longitude = intent.getDoubleExtra("lng",0.0)

        // adding on query listener for our search view.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
// Submitting relies on onMapReady having already assigned mMap.
searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {

        // on below line we are getting the
        // location name from search view.
        val location = searchView?.query.toString()

        // below line is to create a list of address
        // where we will store the list of all address.
        var addressList: List<Address>? = null

        // checking if the entered location is null or not.
        if (location != null || location == "") {
            // on below line we are creating and initializing a geo coder.
            val geocoder = Geocoder(this@MapSearchActivity)
            try {
                // on below line we are getting location from the
                // location name and adding that location to address list.
                addressList = geocoder.getFromLocationName(location, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (addressList.isNullOrEmpty()) return false
            // Only the first match is used.
            val address = addressList!![0]

            // the marker name is the query followed by the first address line
            val markerText = location+address.getAddressLine(0)
            // The query and the first address line are joined with no separator, e.g. "Pune" and
            // "Pune, Maharashtra, India" give "PunePune, Maharashtra, India". This stays empty
            // until a search succeeds.
            markerName = markerText
            val latLng = LatLng(address.latitude, address.longitude)

            // on below line we are adding marker to that position.
            mMap.addMarker(MarkerOptions().position(latLng).title(location))

            // below line is to animate camera to that position.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10f))
        }
        // Returning false leaves the submit to the SearchView's default handling.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }
})

        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Marker and camera start at the intent coordinates, at zoom 10.
        val currentLocation = LatLng(latitude, longitude)
        mMap.addMarker(MarkerOptions().position(currentLocation).title("Current Location"))
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 10f))
        // Any marker tap, including "Current Location", uses the last searched markerName, not the
        // tapped marker's title.
        googleMap.setOnMarkerClickListener {
            if (markerName.isEmpty()) return@setOnMarkerClickListener false
            UserProfileActivity.geoAddress = markerName
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Do you want to set address ?")
            builder.setTitle("Alert !")
            // Not cancelable, so the user has to press Yes or No.
            builder.setCancelable(false)
            builder.setPositiveButton(
                "Yes"

            ) { dialog, which ->
                Toast.makeText(this,markerName,Toast.LENGTH_LONG).show()
                updateGeoLocation(markerName,sessionManager.workforceId)
            }
            builder.setNegativeButton(
                "No"
            ) { dialog, id -> dialog.cancel() }
            val alert = builder.create()
            alert.show()
            // Returning false keeps the map's default marker behaviour of showing the info window
            // and centring the camera.
            false
        }

    }

    /**
     * Sends a PUT with wfId, geoLocation and ipAddress. Both outcomes finish with RESULT_OK, and
     * only a non-error reply saves the address in the session. A network error shows a message, and
     * the screen stays open.
     */
    private fun updateGeoLocation(geoLocation: String, workforceId: Long?) {
        val jsonRequest = JSONObject()
        jsonRequest.put("wfId", workforceId)
        jsonRequest.put("geoLocation", geoLocation)
        jsonRequest.put("ipAddress", Utils.getLocalIpAddress())
        val url = "https://api.hrportal.example/mobile/updateGeoLocation/v1"

        Log.e("URLS GEO", url+"")
        val jsonObjReq: JsonObjectRequest = object : JsonObjectRequest(
            Method.PUT, url, jsonRequest,
            Response.Listener { response ->
                Log.e("Response GeoLocation", "" + response)
                try {
                    when {
                        // A reply without isError counts as success.
                        response.has("isError") && response.getBoolean("isError") -> {
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                        else -> {
                            sessionManager.SetGeoloc(geoLocation)
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                Toast.makeText(this@MapSearchActivity, "Unable to set address, please try again", Toast.LENGTH_LONG).show()
            }
        ) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                // The token is sent with the JWT scheme. The language name and the language id go
                // as separate headers.
                headers["Authorization"] = "JWT " + sessionManager.sessionToken
                var lang = sessionManager.selectedLanguage
                headers["language"] = lang
                headers["lang"] = "${sessionManager.languageId}"
                headers["ipAddress"] = Utils.getLocalIpAddress()
                Log.e("Header", " Header ${headers.keys}")
                return headers
            }
        }
        // 30 second timeout, 0 retries and a 0 backoff multiplier, so only one attempt is made.
        val socketTimeout = 30000//30 seconds
        val policy = DefaultRetryPolicy(
            socketTimeout,
            0,
            0f
        )
        jsonObjReq.setRetryPolicy(policy)

        AppController.getInstance().addToRequestQueue(jsonObjReq)
    }


}
