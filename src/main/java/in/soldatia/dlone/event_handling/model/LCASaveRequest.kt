/*
 * Holds the values for saving one event record: a type id, a location name, a date kept as a
 * string, image strings grouped by category, and latitude and longitude coordinates.
 */
package `in`.soldatia.dlone.event_handling.model

/**
 * No field has a default, so callers must pass every value; only resImg8, resImg10 and traningImg1
 * accept null or a non-string value.
 */
data class LCASaveRequest(
    val eventTypeId: Long,
    val locationName: String,

    val eventDate: String,
    val comImg1: String,
    val comImg2: String,
    val comImg3: String,
    val comImg4: String,
    val comImg5: String,
    val resImg1: String,
    val resImg2: String,
    val resImg3: String,
    val resImg4: String,
    val resImg5: String,
    val resImg6: String,
    val resImg7: String,
    val resImg8: Any?,
    val resImg9: String,
    val resImg10: Any?,


    val judgeImg1: String,

    val participantImg1: String,

    val productImg1: String,
    val traningImg1: Any?,
    val menuImg1: String,
    val latitude: Double,
    val longitude: Double
)
