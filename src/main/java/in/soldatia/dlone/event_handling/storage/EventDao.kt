package `in`.soldatia.dlone.event_handling.storage

import `in`.soldatia.dlone.event_handling.model.EventType

/**
 * Storage contract for event types: read them all, or insert a batch.
 */
interface EventDao {

    fun getAllEventTypes() : List<EventType>

    /**
     * Takes the whole batch as a single ArrayList.
     */
    fun insertAllEventTypes(communityTypes: ArrayList<EventType>)
}
