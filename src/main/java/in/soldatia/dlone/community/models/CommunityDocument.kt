/*
 * Room row for one document type; pass a null documentTypeId on insert to have SQLite generate it.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "community_document")
data class CommunityDocument(
    @PrimaryKey(autoGenerate = true)
    val documentTypeId: Long?,
    val documentType: String?,
    val documentName:String?
)
