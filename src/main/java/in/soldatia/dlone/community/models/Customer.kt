package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of the customers table that CommunityDao.getCustomerCommonIdVillage/Couple read: the
 * customer id and its common id, kept as text (the queries cast it to int).
 */
@Entity(tableName = "customers")
class Customer {
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var commonId: String? = null
}
