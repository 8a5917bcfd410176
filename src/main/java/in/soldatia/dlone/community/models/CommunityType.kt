package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Both fields are nullable, so either may be missing. Serializable lets instances travel in a
 * Bundle.
 */
@Entity(tableName = "communitytype")
data class CommunityType(@PrimaryKey(autoGenerate = true) val communityTypeId: Long?, val communityTypeName: String?) : Serializable
