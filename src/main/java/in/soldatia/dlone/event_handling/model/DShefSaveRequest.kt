/*
 * Immutable request value that carries an event type id, location name, event date text, sets of
 * image strings grouped by prefix, and latitude and longitude.
 */
package `in`.soldatia.dlone.event_handling.model

data class DShefSaveRequest(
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
