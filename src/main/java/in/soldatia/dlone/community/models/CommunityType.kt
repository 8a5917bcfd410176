package `in`.soldatia.dlone.community.models

import java.io.Serializable

/**
 * Both fields are nullable, so either may be missing. Serializable lets instances travel in a
 * Bundle.
 */
data class CommunityType(val communityTypeId: Long?, val communityTypeName: String?) : Serializable
