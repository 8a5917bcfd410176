package `in`.soldatia.dlone.event_handling.model

import java.io.Serializable

/**
 * Serializable allows Java serialization. Both fields may be null.
 */
data class EventType(val eventTypeId:Long?,
                     val eventName:String?):Serializable
