/*
 * Maps a row of the Room training table; the generated id is the row key, kept apart from the
 * trainingId column, which has no unique constraint.
 */
package `in`.soldatia.dlone.training_attendance.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "training")
data class Training(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var trainingId: Long? = null,
    var trainingName: String? = "",
    var trainingType: String? = "",
    var projectName: String? = "",
    var isCompleted: Int? = 0
) : Serializable
