package `in`.soldatia.dlone.community.models

/**
 * No defaults, so every argument must be passed explicitly.
 */
data class CommunityDocument(
    val documentTypeId: Long?,
    val documentType: String?,
    val documentName:String?
)
