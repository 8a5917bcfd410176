package `in`.soldatia.dlone.community.models

import java.io.Serializable

/**
 * Equality and hashCode compare id and data together.
 */
data class CommunityAttendanceData(
    val id: Long? = null,
    var data: String? = ""
) : Serializable
