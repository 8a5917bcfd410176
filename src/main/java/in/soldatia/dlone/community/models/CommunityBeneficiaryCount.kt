/*
 * Room entity that stores customer and village counters in table beneficiaryCont. The counters
 * start at zero, and SQLite assigns the id when it is null.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "beneficiaryCont")
class CommunityBeneficiaryCount : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var customerId: Long? = null
    var villageId: Long? = null
    var commonVillageId: Int = 0
    var villageCount: Int = 0
    var commonCoupleId: Int = 0
    var coupleCount: Int = 0
}
