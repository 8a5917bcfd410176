/*
 * Shows an attendance screen where the user punches in or out, recording the device's latitude,
 * longitude, altitude and accuracy with a timestamp. onCreate wires the views and subscribes a
 * fused location callback that writes each fix into the shared lat, lng, altitude and accuracy
 * fields. When location is switched off, it prompts the user to turn it on through the Play
 * services settings check. The punch button reads those fields, flips the attendance type kept in
 * SessionManager, stores an AttendanceModel through Utils and closes the screen five seconds
 * later. The location icon instead takes a last-known fix and posts it to the server; updates stop
 * in onPause and restart in onResume.
 */
package `in`.soldatia.dlone.dl_follow.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import `in`.soldatia.dlone.LocationActivity
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.dl_follow.controller.SessionManager
import `in`.soldatia.dlone.dl_follow.controller.Utils
import `in`.soldatia.dlone.dl_follow.storage.dao.AttendanceModel

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the GoogleApiClient connection interfaces so the activity itself can be passed to
 * GoogleApiClient.Builder in mEnableGps.
 */
class AttendanceActivity : LocationActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    private val TAG = AttendanceActivity::class.java.simpleName
    private var mTracker: Tracker? = null
    lateinit var sessionManager: SessionManager
    lateinit var date: TextView
    lateinit var time: TextClock
    lateinit var location: ImageView
    lateinit var reporting: ImageView
    lateinit var history: Button
    private lateinit var punchButton: ImageView
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationSettingsRequest: LocationSettingsRequest.Builder
    private lateinit var pendingResult: PendingResult<LocationSettingsResult>
    /**
     * One code, 999, serves both the permission requests and the settings resolution dialog in
     * checkLocationSettings, so it reaches both onRequestPermissionsResult and onActivityResult.
     */
    private val PERMISSION_REQUEST = 999
    /**
     * lat and lng stay 0.0 until a fix arrives, and the punch handler reads 0.0 in either one as
     * having no fix yet.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    var altitude: Double = 0.0
    var accuracy: Double = 0.0
    /**
     * Read from the "attendanceForceFully" extra; when true, a stored punch also finishes the
     * screen at once instead of only after the five-second delay.
     */
    var forceFully: Boolean = false
    lateinit var toolbar: Toolbar
    lateinit var parent: CoordinatorLayout
    private lateinit var locationManager: LocationManager
    private lateinit var progressBar: ProgressBar

    private var mFusedLocationClient: FusedLocationProviderClient? = null

    private lateinit var locationCallback: LocationCallback

    // boolean flag to toggle updates
    private var isContinue = false

    private var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.follow_activity_main)
        val application = application as AppController
        mTracker = application.defaultTracker

        //Register Broadcast
        val intentFilter = IntentFilter("reset")
        // Paired with the unregister call in onDestroy; registering through LocalBroadcastManager
        // means only broadcasts sent inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiver, intentFilter)
        sessionManager = SessionManager(this)
        if (intent != null && intent.hasExtra("attendanceForceFully")) forceFully =
            intent.getBooleanExtra("attendanceForceFully", false)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        parent = findViewById(R.id.parent)
        progressBar = findViewById(R.id.progress_bar)
        // Runs before the fused client and request below are built; if GPS is off it starts the
        // settings prompt, and the locationRequest that prompt builds is then replaced by the
        // equal request created on the next lines.
        checkForGps()

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = com.google.android.gms.location.LocationRequest.create()
        locationRequest.priority = com.google.android.gms.location.LocationRequest
            .PRIORITY_HIGH_ACCURACY
        // Asks for a fix about once per 1000 ms, and never faster than that, at high accuracy.
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 1000

        // Each delivered fix overwrites the shared fields. In continuous mode it also refreshes
        // altitude and accuracy. With isContinue false it keeps only lat and lng and unregisters
        // itself after the first fix, which makes it a one-shot read.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (location in locationResult.locations) {
                    // Update UI with location data
                    if (location != null) {
                        lat = location.latitude
                        lng = location.longitude
                        if (!isContinue) {
                            lat = location.latitude
                            lng = location.longitude
                            Log.e("Location", " location Lat: " + location.latitude + " Lng: " + location.longitude)

                        } else {
                            lat = location.latitude
                            lng = location.longitude
                            altitude = location.altitude
                            accuracy = location.accuracy.toDouble()
                            Log.e("Location", " location Lat: " + location.latitude + " Lng: " + location.longitude)
                        }
                        if (!isContinue && mFusedLocationClient != null) {
                            mFusedLocationClient!!.removeLocationUpdates(locationCallback)
                        }
                    }
                }
            }
        }
        // Must be set before fetchLocation so that call subscribes to continuous updates instead
        // of reading only the last known location.
        isContinue = true
        fetchLocation()

        date = findViewById(R.id.date)
        date.text = Utils.getDate()

        // Takes the latitude held by LocationActivity while lng stays unchanged. Until the
        // callback delivers a fix, lng can still be 0.0, and the punch check below then refuses.
        lat = LocationActivity.lat
        time = findViewById(R.id.time)
        time.format24Hour = "HH:mm:ss"
        val in_animation: Animation =
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        location = findViewById(R.id.location)
        reporting = findViewById(R.id.reporting)
        // Prompts for location when neither the GPS nor the network provider is on. Otherwise
        // getUserLocation(true) reads the last fix and sends it through makeSosRequest.
        location.setOnClickListener {
            locationManager =
                getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!isGpsOn() && !isNetworkProvideEnabled())
                mEnableGps()
            else
                getUserLocation(true)
        }
        reporting.setOnClickListener { startActivity(Intent(this, ReportingActivity::class.java)) }
        history = findViewById(R.id.history)
        history.setOnClickListener { startActivity(Intent(this, AttendanceHistoryActivity::class.java)) }
        punchButton = findViewById(R.id.punch)
        setButton()
        punchButton.setOnClickListener {
            // Either provider is enough here, unlike checkForGps, which looks only at GPS.
            if (!isGpsOn() && !isNetworkProvideEnabled()) {
                mEnableGps()
            } else {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        PERMISSION_REQUEST
                    )
                } else {
                    // This read is asynchronous, so the check on the next line uses values already
                    // written by earlier callbacks, not by this call.
                    getUserLocation(false)
                    if (lat != 0.0 && lng != 0.0) {
                        punchButton.isEnabled = false
                        progressBar.visibility = View.VISIBLE
                        // Disables the button so a second tap cannot record a second punch. After
                        // 5000 ms on the main thread it re-enables the button and finishes the
                        // activity.
                        Handler().postDelayed({
                            punchButton.isEnabled = true
                            progressBar.visibility = View.GONE
                            this.finish()
                        }, 5000)
                        val attendanceModel = AttendanceModel()
                        attendanceModel.lat = lat
                        attendanceModel.lng = lng
                        attendanceModel.accuracy = accuracy
                        attendanceModel.altitude = altitude
                        attendanceModel.time = Utils.getTimestamp()

                        // A stored type of 0 means the next punch is an in-punch. For example,
                        // with 0 stored the record gets type 0, the session flips to 1 and the
                        // button shows punch_out, and the next punch records type 1 and flips the
                        // session back to 0.
                        if (sessionManager.getAttendanceType() == 0) {
                            attendanceModel.type = 0
                            sessionManager.setAttendanceType(1)
                            punchButton.setImageResource(R.drawable.punch_out)
                            punchButton.startAnimation(in_animation)
                        } else {
                            attendanceModel.type = 1
                            sessionManager.setAttendanceType(0)
                            punchButton.setImageResource(R.drawable.punch_in)
                            punchButton.startAnimation(in_animation)
                        }
                        attendanceModel.ipAddress = Utils.getLocalIpAddress()
                        Log.e("Attendance data ", Gson().toJson(attendanceModel))
                        // Stores today's date in display form as the last reset date in the
                        // session.
                        sessionManager.setLastResetDate(Utils.getDateInDisplayFormat())
                        Utils.storeAttendanceData(this, attendanceModel)
                        if (forceFully) goToHome()
                    } else {
                        Toast.makeText(this, "Wait a moment! Please Try Again ", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }

    private fun goToHome() {
        this.finish()
    }


    /**
     * Looks up the system service on every call, so the locationManager field is set before any
     * code reads it.
     */
    private fun isGpsOn(): Boolean {
        locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun isNetworkProvideEnabled(): Boolean {
        locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Posts the current shared fields as JSON. A response whose isError is true shows its msg in a
     * Snackbar on parent. A missing or false isError shows "Success", and a network failure shows
     * a fixed error text.
     */
    private fun makeSosRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("lat", lat)
        jsonObject.put("lng", lng)
        jsonObject.put("altitude", altitude)
        jsonObject.put("accuracy", accuracy)
        Log.e("SOS Request ", jsonObject.toString())

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, "https://api.service.example/mobile/addLocation/v1",
            jsonObject,
            Response.Listener { response ->
                Log.e("SOS response ", response.toString())
                try {
                    // If isError is true but msg is absent, getString throws JSONException, which
                    // is caught below, and no Snackbar appears.
                    if (response.has("isError") && response.getBoolean("isError"))
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG)
                            .show()
                    else
                        Snackbar.make(parent, "Success", Snackbar.LENGTH_LONG).show()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { e ->
                e.printStackTrace()
                Snackbar.make(parent, "Location could not be sent", Snackbar.LENGTH_LONG).show()
            }) {
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                val sessionManager = `in`.soldatia.dlone.controller.SessionManager(this@AttendanceActivity)
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["lang"] = sessionManager.languageId.toString()
                params["language"] = sessionManager.getSelectedLanguage()
                params["ipAddress"] = Utils.getLocalIpAddress()
                // header values are left out so the token does not reach the log
                Log.e("Attendance Headers ", params.keys.toString())
                return params
            }
        }
        // Waits up to 30000 ms with zero retries, so one timeout or error goes straight to the
        // error listener.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Draws the button from the stored type: 0 shows punch_in and any other value shows punch_out.
     * It runs in onCreate and again whenever a "reset" broadcast arrives.
     */
    private fun setButton() {
        val attendanceType = sessionManager.getAttendanceType()
        if (attendanceType == 0) {
            punchButton.setImageResource(R.drawable.punch_in)
        } else {
            punchButton.setImageResource(R.drawable.punch_out)
        }
    }

    /**
     * Only the GPS provider counts here. If it is off, the settings prompt runs even when the
     * network provider is on.
     */
    private fun checkForGps() {
        locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            Toast.makeText(this, "Gps is Enabled", Toast.LENGTH_SHORT).show()
        else
            mEnableGps()
    }

    /**
     * Disconnects any earlier client first, so repeated prompts leave at most one client
     * connected. connect() is asynchronous and the settings check is issued right after it.
     */
    private fun mEnableGps() {
        if (::googleApiClient.isInitialized) googleApiClient.disconnect()
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API).addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        googleApiClient.connect()
        mLocationSetting()
    }

    private fun mLocationSetting() {
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 1000
        locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        checkLocationSettings()
    }

    /**
     * Only RESOLUTION_REQUIRED is acted on, by showing the system dialog whose result comes back
     * to onActivityResult. Other status codes are ignored, and a failure to launch the dialog is
     * swallowed.
     */
    private fun checkLocationSettings() {
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient,
            locationSettingsRequest.build()
        )
        pendingResult.setResultCallback { locationSettingsResult ->
            val status = locationSettingsResult.status
            if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    status.startResolutionForResult(this@AttendanceActivity, PERMISSION_REQUEST)
                } catch (e: IntentSender.SendIntentException) {
                }
            }
        }
    }

    /**
     * The connection callbacks do nothing; the settings check does not wait for onConnected.
     */
    override fun onConnected(bundle: Bundle?) {

    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 999 is handled. Code 1000, used by fetchLocation, gets no handling here. On a
        // grant it reads the last fix into the fields, and the user must tap punch again to
        // record.
        when (requestCode) {
            PERMISSION_REQUEST -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getUserLocation(false)
                } else {
                    Toast.makeText(
                        this,
                        "Please grant app permissions",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Without fine location permission it requests it and returns. The result flows back to
     * onRequestPermissionsResult, which calls this again with isSos false. With permission, the
     * last-known fix updates all four fields. When the fix is null nothing changes and no SOS
     * request is sent.
     */
    private fun getUserLocation(isSos: Boolean) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST
            )
            return
        }
        if (mFusedLocationClient != null) {
            val lastLocation = mFusedLocationClient!!.lastLocation
            if (lastLocation != null)
                // Passing the activity scopes the listener to it, so Play services removes the
                // listener when the activity stops.
                lastLocation.addOnSuccessListener(
                    this
                ) { location ->
                    if (location != null) {
                        lat = location.latitude
                        lng = location.longitude
                        altitude = location.altitude
                        accuracy = location.accuracy.toDouble()
                        Log.e(
                            "Location",
                            " location Lat: " + location.latitude + " Lng: " + location.longitude
                        )
                        if (isSos) {
                            makeSosRequest()
                        }
                    }
                }
        }
    }

    //BroadCast Receiver to reset the Attendance button
    val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // Any other action, or a null intent, is ignored.
            when (intent?.action) {
                "reset" -> {
                    setButton()
                }
            }
        }
    }

    /**
     * Reports the screen view with the class's simple name. It then resubscribes because onPause
     * removed the callback, and requesting again with the same callback replaces the earlier
     * request.
     */
    override fun onResume() {
        super.onResume()
        mTracker?.setScreenName("Screen ~$TAG")
        mTracker?.send(HitBuilders.ScreenViewBuilder().build())
        fetchLocation()
        Log.e("location", "" + Unit)
    }

    override fun onPause() {
        super.onPause()
        // Stops callbacks while the screen is hidden; onResume restores them.
        mFusedLocationClient?.removeLocationUpdates(locationCallback)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
        if (::googleApiClient.isInitialized) googleApiClient.disconnect()
        super.onDestroy()
    }

    /**
     * The request code is not checked; a cancelled result with no settings data, or with GPS
     * reported unusable, shows the toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val states = if (data != null) LocationSettingsStates.fromIntent(data) else null
        when (resultCode) {
            Activity.RESULT_CANCELED -> if (states == null || !states.isGpsUsable) {
                Toast.makeText(this, "Please Enable GPS ", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns true for every item, but only the home arrow navigates back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Permissions are requested with code 1000 only when both fine and coarse are missing, so
     * either one alone lets the method go on.
     */
    private fun fetchLocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1000
            )
            return
        }

        // The non-null assertions rely on onCreate creating the client before its first call to
        // this method. In one-shot mode a null last location falls back to updates, which the
        // callback removes after the first fix.
        if (isContinue) {
            mFusedLocationClient!!.requestLocationUpdates(
                locationRequest, locationCallback, null
            )
        } else {
            mFusedLocationClient!!.lastLocation.addOnSuccessListener(this) { location ->
                if (location != null) {
                    lat = location.latitude
                    lng = location.longitude
                    Log.e("Location", " location Lat: " + location.latitude + " Lng: " + location.longitude)
                } else {
                    mFusedLocationClient!!.requestLocationUpdates(
                        locationRequest, locationCallback, null
                    )
                }
            }
        }
    }
}
