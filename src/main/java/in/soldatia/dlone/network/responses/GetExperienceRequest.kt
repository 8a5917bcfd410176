/*
 * Experience record read back in GetExperienceResponse, keyed by employerId. Each SerializedName
 * pins the JSON key, so renaming a property leaves the wire format unchanged; every field has a
 * default, giving a no-argument constructor and an empty WorkForceExperince list rather than null.
 */
package `in`.soldatia.dlone.network.responses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetExperienceRequest(
    @SerializedName("employerId")
    var employerId: Int? = null,
    @SerializedName("offerLetter")
    var offerLetter: String? = null,
    @SerializedName("salarySlip1")
    var salarySlip1: String? = null,
    @SerializedName("salarySlip2")
    var salarySlip2: String? = null,
    @SerializedName("salarySlip3")
    var salarySlip3: String? = null,
    @SerializedName("relievingLetter")
    var relievingLetter: String? = null,
    @SerializedName("workForceExperince")
    var workForceExperince: ArrayList<WorkForceExperince> = ArrayList()
)
