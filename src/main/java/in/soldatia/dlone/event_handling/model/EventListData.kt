/*
 * Carries one event row for a list; only eventDate and eventName are non-null.
 */
package `in`.soldatia.dlone.event_handling.model

data class EventListData(val eventPrepId:Long?,
                         val locationName:String?,
                         val eventDate:String,
                         val eventName:String,
                         val isCompleted:Long?)
