/*
 * Room row that holds one free-form string in data, under an id that SQLite assigns when it is
 * null.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "community_attendance_data")
data class CommunityAttendanceData(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    var data: String? = ""
) : Serializable
