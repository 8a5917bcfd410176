/*
 * Maps a row of the Room courses table; a null id lets Room assign the key on insert, and
 * Serializable lets a whole row be passed as one object.
 */
package `in`.soldatia.dlone.training_attendance.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "courses")
data class Course(
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    var courseHdrId: Long? = null,
    var courseName: String? = "",
    var trainingId: Long? = null,
    var isCompleted: Int? = 0,
    var startTime: String? = "",
    var endTime: String? = "",
    var images: String? = "",
) : Serializable
