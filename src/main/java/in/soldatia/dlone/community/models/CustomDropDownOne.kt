/*
 * Room entity for the customdropdownone table, keyed by a customDetailId that the caller supplies
 * rather than one Room generates, and Serializable.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "customdropdownone")
data class CustomDropDownOne(val projectId: Long?, val customName: String?, val detailType: Int, @PrimaryKey val customDetailId: Long) : Serializable
