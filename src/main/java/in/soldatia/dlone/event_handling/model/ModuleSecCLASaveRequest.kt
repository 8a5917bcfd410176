/*
 * Immutable holder for one event record to be saved, tied to a preparation entry by eventPrepId,
 * with five participant slots, an attendance number, up to five attendance images and coordinates
 * kept as strings.
 */
package `in`.soldatia.dlone.event_handling.model

/**
 * Only attendImg4 and attendImg5 are typed Any? and may be null; all other fields are non-null.
 */
data class ModuleSecCLASaveRequest(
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
    val attendNo: String,
    val attendImg1: String,
    val attendImg2: String,
    val attendImg3: String,
    val attendImg4: Any?,
    val attendImg5: Any?,
    val dtlLatitude: String,
    val dtlLongitude: String
)
