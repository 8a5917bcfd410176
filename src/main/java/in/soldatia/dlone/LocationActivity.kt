/*
 * Reads the device's last known location and stores it in shared companion fields that any code in
 * the process can read. On creation it first checks whether the GPS or network provider is on; if
 * neither is, it builds a GoogleApiClient and runs a location settings check, which may show a
 * system dialog under request code 999. It then asks for fine-location permission if it is
 * missing, also with code 999, and reads the location again once that permission comes back
 * granted. Because the class is open, subclasses inherit this flow along with the layout set in
 * onCreate.
 */
package `in`.soldatia.dlone

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes

/**
 * The GoogleApiClient connection callbacks have empty bodies, and onLocationChanged updates only
 * lat and lng.
 */
open class LocationActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks ,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Assigned in checkForGps and assigned again by isNetworkProvideEnabled; both calls fetch the
     * same system service.
     */
    private lateinit var locationManager: LocationManager

    /**
     * Created only when mEnableGps runs, so onDestroy must check isInitialized before it
     * disconnects.
     */
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationSettingsRequest: LocationSettingsRequest.Builder
    private lateinit var pendingResult: PendingResult<LocationSettingsResult>

    companion object {
        // @JvmField exposes these as static fields to Java callers; readers see 0.0 and 0f until a
        // first fix is stored.
        @JvmField
        var lat = 0.0
        @JvmField
        var lng = 0.0
        @JvmField
        var altitude = 0.0
        @JvmField
        var accuracy = 0f

    }

    // FusedLocationProviderClient - Main class for receiving location updates.
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subclass gets activity_login as its content unless it calls setContentView again
        // after super.onCreate.
        setContentView(R.layout.activity_login)

        // Check if GPS is enabled or not and
        // ask to enable it if no provider is on.
        checkForGps()

        // Initializing our
        // FusedLocationProviderClient
        mFusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this)

        // Method call to get
        // the location.
        getUserLocation()

    }

    /*
     * Function that checks whether our GPS is enabled or not.
     * */
    private fun checkForGps() {

        // Initializing our locationManager
        // and checking whether it is enabled or not.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The settings dialog path runs only when both providers are off; one enabled provider is
        // enough to skip it.
        if (
            !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !isNetworkProvideEnabled()
        ) {

            mEnableGps()


        }
    }

    private fun mEnableGps() {
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        // connect() returns before the connection is made, and the settings check is issued right
        // after it rather than from onConnected.
        googleApiClient.connect()
        mLocationSetting()
    }

    private fun mLocationSetting() {
        locationRequest = LocationRequest.create()
        // This request is used only to build the settings check, not to start updates; high
        // accuracy with 1000 ms intervals is what the device is tested against.
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = (1000).toLong()
        locationRequest.fastestInterval = (1000).toLong()
        locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        checkLocationSettings()
    }

    private fun checkLocationSettings() {
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(
            googleApiClient, locationSettingsRequest.build()
        )
        // Only RESOLUTION_REQUIRED acts, by showing the system dialog whose outcome arrives in
        // onActivityResult; success and all other statuses are ignored, and a SendIntentException
        // is swallowed.
        pendingResult.setResultCallback { result ->
            val status = result.status
            when (status.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    status.startResolutionForResult(
                        this@LocationActivity, 999
                    )
                } catch (e: IntentSender.SendIntentException) {
                }
                else -> return@setResultCallback
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 999 matches the code passed to requestPermissions in getUserLocation; only the first
        // result is checked because a single permission is requested.
        if (requestCode == 999) {

            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {

                // With the permission now held, this second call takes the branch that reads
                // lastLocation.
                getUserLocation()
            } else {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Reassigns the shared locationManager as a side effect before reading the network provider
     * state.
     */
    private fun isNetworkProvideEnabled(): Boolean {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    // method to get the location
    @SuppressLint("MissingPermission")
    private fun getUserLocation() {

        // Check whether the fine location permission
        // has been granted
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Requesting the permission if
            // permissions are note accepted
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 999
            )
        } else {

            // lastLocation gives a cached fix and may be null, for example when no fix exists yet;
            // binding the listener to this activity removes it when the activity stops.
            mFusedLocationClient?.lastLocation?.addOnSuccessListener(
                this
            ) { location: Location? ->
                if (location != null) {


                    // Storing the fix in the companion fields makes it visible to the rest of the
                    // app; accuracy is a radius in meters.
                    lat = location.latitude
                    lng = location.longitude
                    altitude = location.altitude
                    accuracy = location.accuracy

                    Log.e(
                        "Location",
                        " location Lat: " + location.latitude  + " Lng: " + location.longitude + " Altitude" + location.altitude + " Accuracy: " + location.accuracy
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity-result callbacks the subclasses register are delivered from here.
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent skips everything; requestCode is not checked, so any cancelled result
        // whose settings states report GPS unusable shows the toast, and no new check is started.
        if (data != null) {
            val mDataResult: LocationSettingsStates? = LocationSettingsStates.fromIntent(data)
            if (resultCode == RESULT_CANCELED) {
                if (mDataResult != null && !mDataResult.isGpsUsable) {

                    Toast.makeText(this, "Please Enable GPS ", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Only lat and lng change here; altitude and accuracy keep the values from the last
     * getUserLocation read.
     */
    override fun onLocationChanged(location: Location) {

        lat = location.latitude
        lng = location.longitude


    }

    /**
     * Required by the callback interfaces, but these three methods do nothing.
     */
    override fun onConnected(p0: Bundle?) {

    }

    override fun onConnectionSuspended(p0: Int) {

    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    override fun onDestroy() {
        // googleApiClient exists only if both providers were off at creation; accessing an unset
        // lateinit property would throw.
        if (::googleApiClient.isInitialized) {
            googleApiClient.disconnect()
        }
        super.onDestroy()
    }
}
