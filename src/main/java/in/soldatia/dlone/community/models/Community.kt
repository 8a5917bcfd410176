/*
 * Room entity for the community table, also mapped by Gson and marked Serializable. It holds a
 * community's place from country down to village, head counts, a GPS fix, dates and sync flags.
 * Name fields are NOT NULL columns that default to empty strings, while ids, counts and
 * coordinates are nullable and stay null when unknown.
 */
package `in`.soldatia.dlone.community.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "community")
class Community : Serializable {
    /**
     * This Int key is generated by SQLite when left null on insert, and it is separate from the
     * Long communityId.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var communityId: Long? = null
    var communityImage: String = ""
    var communityName: String = ""
    var startDate: String = ""
    var endDate: String = ""
    var uniqueId: String = ""
    var countryId: Long? = null
    var countryName: String = ""
    var stateId: Long? = null
    var stateName: String = ""
    var districtId: Long? = null
    var districtName: String = ""
    var blockId: Long? = null
    var blockName: String = ""
    var villageId: Long? = null
    var villageName: String = ""
    var communityTypeId: Long? = null
    var communityType: String = ""
    var childrenCount: Int? = null
    var maleCount: Int? = null
    var femaleCount: Int? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var altitude: Double? = null
    var accuracy: Float? = null
    var ipAddress: String = ""

    var directorName: String = ""
    var directorAvailability: Int = 0

    var images: String = ""

    var customDetail1: Long? = null
    var customDetail2: Long? = null

    var surveyFilled: Int = 0

    var displayStartDate: String = ""
    var displayEndDate: String = ""
    var causeArea: String = ""

    /**
     * The JSON key isFinished is stored in this attendance column, so the server name and the
     * local column name differ here.
     */
    @SerializedName("isFinished")
    var attendance: Int? = 0

    @SerializedName("attendanceImages")
    var attendanceImages: String? = ""

    var member: Int = 0

    @SerializedName("setId")
    var setId: Long? = null

    // Columns the CommunityDao queries read and write.
    var roundId: Long? = null
    /**
     * isSync and isSynced are two independent columns, and setting one leaves the other unchanged.
     */
    @JvmField
    var isSync: Int = 0
    @JvmField
    var isFilled: Int = 0
    @JvmField
    var isSynced: Int = 0
    var subSurveyId: Long? = null
    var customerId: Long? = null
    var customerName: String? = null
    var noOfApplicants: Int? = null
}
