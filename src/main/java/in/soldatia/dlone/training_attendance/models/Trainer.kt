/*
 * Maps a row of the Room trainer table; trainingId and courseId are plain columns with no declared
 * foreign key, and only isAttendance cannot be null.
 */
package `in`.soldatia.dlone.training_attendance.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "trainer")
data class Trainer(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var trainerId: Long? = 0,
    var trainingId: Long? = null,
    var courseId: Long? = null,
    var trainerTypeId: Long? = null,
    var trainerName: String? = "",
    var isAttendance: Int = 0,
    ) : Serializable
