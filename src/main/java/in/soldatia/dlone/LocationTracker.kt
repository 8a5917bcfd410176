package `in`.soldatia.dlone

/**
 * The location-aware base of the app's form screens: LocationActivity under the name those screens use.
 * Java reads the inherited static fields as LocationTracker.lat etc.; the companion gives Kotlin the same
 * LocationTracker.lat, always LocationActivity's last fix.
 */
open class LocationTracker : LocationActivity() {

    companion object {
        val lat: Double get() = LocationActivity.lat
        val lng: Double get() = LocationActivity.lng
        val altitude: Double get() = LocationActivity.altitude
        val accuracy: Float get() = LocationActivity.accuracy
    }
}
