/*
 * Serializable story record; as a plain class, its equality is by identity.
 */
package `in`.soldatia.dlone.hr_policies.models

import java.io.Serializable

class SuccessStory(
    val id: Long,
    val name: String,
    val date: String,
    val link: String
):Serializable
