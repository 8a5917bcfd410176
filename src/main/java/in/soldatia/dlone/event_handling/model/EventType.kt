/*
 * Room entity for event types; a null eventTypeId lets Room generate the key on insert.
 */
package `in`.soldatia.dlone.event_handling.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class EventType(@field:PrimaryKey(autoGenerate = true) val eventTypeId:Long?,
                     val eventName:String?):Serializable
