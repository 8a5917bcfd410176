/*
 * Holds one event detail record as immutable values: ids, event and village text, five participant
 * and five judge slots, attendance images and coordinates.
 */
package `in`.soldatia.dlone.event_handling.model

/**
 * Only attendImg4 and attendImg5 are nullable, typed Any?; every other field must be non-null.
 */
data class ModulesecDharmaUpdate(
    val eventDetailId: Long,
    val eventPrepId: Long,
    val eventName: String,
    val dateEvent: String,
    val villageName: String,
    val wfCode: String,
    val participant1: String,
    val participant2: String,
    val participant3: String,
    val participant4: String,
    val participant5: String,
    val judge1: String,
    val judge2: String,
    val judge3: String,
    val judge4: String,
    val judge5: String,
    val attendNo: String,
    val attendImg1: String,
    val attendImg2: String,
    val attendImg3: String,
    val attendImg4: Any?,
    val attendImg5: Any?,
    val dtlLatitude: String,
    val dtlLongitude: String
)
