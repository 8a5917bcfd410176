/*
 * Room entity for the community_beneficiary table, also filled by Gson from JSON and marked
 * Serializable, so one object serves as a database row, a network payload and a serialized value.
 * Non-null String fields become NOT NULL columns that start empty, while nullable fields may hold
 * null.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "community_beneficiary")
class Beneficiary : Serializable {
    /**
     * Leave null on insert so SQLite assigns the row id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null
    var uniqueId: String = ""
    var firstName: String = ""
    var middleName: String? = ""
    var lastName: String? = ""
    var gender: String? = ""
    var dateOfBirth: String? = ""
    var displayDateOfBirth: String? = ""
    var age: String? = ""
    var mobile: String? = ""
    var documentTypeId: Long? = null
    var occupationName: String? = ""
    var occupationId: Long? = null
    var beneficiaryCode: String? = ""
    var photograph: String? = ""
    var documentType: String? = ""
    var documentName: String? = ""
    var documentImage: String? = ""
    var documentNumber: String? = ""
    var typeOfBeneficiary: String = ""
    var communityUniqueId: String = ""
    var communityId: Long? = null
    var customerId: Long? = null
    var customerMapId: Long? = null
    var householdId: Long? = null
    var remarks: String? = ""
    var communityLocalId: Long? = null
    var communityName: String = ""
    var communityType: String = ""

    /**
     * Gson reads and writes this value under the JSON key isAttendance, but the Room column is
     * still named attendance.
     */
    @SerializedName("isAttendance")
    var attendance: Int = 0

    // Columns the CommunityDao queries read and write.
    var beneficiaryId: String? = null
    var beneficiaryType: String? = null
    var communityServerId: String? = null
    var name: String? = null
    var mobileNumber: String? = null
    @JvmField
    var isActive: Int = 0
    @JvmField
    var isFilled: Int = 0
    @JvmField
    var isSync: Int = 0
}
