/*
 * Maps a row of the Room trainingAttendanceData table, holding one nullable data string under a
 * generated key.
 */
package `in`.soldatia.dlone.training_attendance.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "trainingAttendanceData")
data class TrainingAttendanceData(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var data: String? = null
) : Serializable
