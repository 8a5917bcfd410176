/*
 * Holds one location's event update as an immutable record: an event ID, location name, date text,
 * several groups of image strings and map coordinates, with equality, hashing and copy generated
 * from these properties.
 */
package `in`.soldatia.dlone.event_handling.model

/**
 * Unlike the other non-null String image fields, resImg8, resImg10 and traningImg1 are typed Any?
 * and may be null.
 */
data class LCAUpdate(
    val eventPrepId: Long,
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
    val longitude: Double,
)
