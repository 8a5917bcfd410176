package `in`.soldatia.dlone.training_attendance.models

import java.io.Serializable

/**
 * Serializable, so any added property type must be serializable too.
 */
data class Training(
    var id: Long? = null,
    var trainingId: Long? = null,
    var trainingName: String? = "",
    var trainingType: String? = "",
    var projectName: String? = "",
    var isCompleted: Int? = 0
) : Serializable
