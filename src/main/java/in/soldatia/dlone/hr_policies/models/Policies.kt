/*
 * Serializable policy record with id, type and name, so it can travel in Intent extras.
 */
package `in`.soldatia.dlone.hr_policies.models

import java.io.Serializable

data class Policies(
    val id: Long,
    val type: String,
    val name: String
):Serializable
