package `in`.soldatia.dlone.community.models

/**
 * Same fields as CustomDropDownOne, but this one is not Serializable.
 */
data class CustomDropDownTwo(val projectId: Long?, val customName: String?, val detailType: Int, val customDetailId: Long)
