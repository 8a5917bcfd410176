/*
 * Room data-access interface that reads every stored EventType row and bulk-inserts a list of
 * them, replacing any row whose primary key already exists.
 */
package `in`.soldatia.dlone.event_handling.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import `in`.soldatia.dlone.event_handling.model.EventType

@Dao
interface EventDao {

    @Query("SELECT * FROM EventType")
    fun getAllEventTypes() : List<EventType>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllEventTypes(communityTypes: ArrayList<EventType>)
}
