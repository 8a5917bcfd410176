/*
 * Room row for one occupation; the key comes last in the constructor and is generated when it is
 * null.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "community_occupation")
data class CommunityOccupation(
    val occupationName: String?,
    val occupationType : String?,
    @PrimaryKey(autoGenerate = true)
    val occupationId : Long?,
)
