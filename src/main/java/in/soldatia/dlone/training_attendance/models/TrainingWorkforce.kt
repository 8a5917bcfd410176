/*
 * Room row for one workforce member enrolled in a course of a training, keyed by both parent ids,
 * with an attendance flag defaulting to 0.
 */
package `in`.soldatia.dlone.training_attendance.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "training_wf")
data class TrainingWorkforce(
        @PrimaryKey(autoGenerate = true)
        var id: Long? = null,
        var wfId: Long? = 0,
        var trainingId: Long? = null,
        var courseId: Long? = null,
        var wfCode: String? = "",
        var wfName: String? = "",
        var isAttendance: Int = 0
) : Serializable
