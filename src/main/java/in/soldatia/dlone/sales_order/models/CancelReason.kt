/*
 * Room entity for the CANCEL_REASON table, whose row id is generated on insert.
 */
package `in`.soldatia.dlone.sales_order.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CANCEL_REASON")
data class CancelReason(
        @field:PrimaryKey(autoGenerate = true) var id: Long?,
        var reason: String?) {

    override fun toString(): String {
        // A null reason is rendered as the text "null".
        return reason.toString()
    }
}
