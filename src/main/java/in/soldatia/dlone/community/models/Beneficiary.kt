package `in`.soldatia.dlone.community.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills this through the no-arg constructor, so absent keys keep these defaults; an explicit
 * JSON null still lands in non-null properties.
 */
class Beneficiary : Serializable {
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
     * Stored under the JSON key isAttendance; 0 when the key is absent.
     */
    @SerializedName("isAttendance")
    var attendance: Int = 0
}
