package `in`.soldatia.dlone.community.models

import java.io.Serializable

/**
 * Serializable, so it can go into a Bundle. Only projectId and customName may be null.
 */
data class CustomDropDownOne(val projectId: Long?, val customName: String?, val detailType: Int, val customDetailId: Long) : Serializable
