package `in`.soldatia.dlone.community.models

/**
 * Equality covers name, type and id; two null ids compare equal.
 */
data class CommunityOccupation(
    val occupationName: String?,
    val occupationType : String?,
    val occupationId : Long?,
)
