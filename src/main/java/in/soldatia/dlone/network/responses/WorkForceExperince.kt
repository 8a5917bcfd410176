/*
 * Mutable entry held in UpdateExperienceRequest's list, with every property defaulting to null.
 */
package `in`.soldatia.dlone.network.responses

import com.google.gson.annotations.SerializedName

class WorkForceExperince (
    @SerializedName("experinceId")
    var experinceId: Int? = null,
    @SerializedName("letterUrl")
    var letterUrl: String? = null,
    @SerializedName("remarks")
    var remarks: String? = null)
