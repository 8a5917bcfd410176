package `in`.soldatia.dlone.training_attendance.models

import java.io.Serializable

/**
 * Equality compares both id and data, since both are constructor properties.
 */
data class TrainingAttendanceData(
    var id: Long? = null,
    var data: String? = null
) : Serializable
