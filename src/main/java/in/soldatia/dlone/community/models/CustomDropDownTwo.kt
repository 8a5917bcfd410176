/*
 * Same fields as CustomDropDownOne but stored in customdropdowntwo and not Serializable;
 * customDetailId is the primary key.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "customdropdowntwo")
data class CustomDropDownTwo(val projectId: Long?, val customName: String?, val detailType: Int, @PrimaryKey val customDetailId: Long)
