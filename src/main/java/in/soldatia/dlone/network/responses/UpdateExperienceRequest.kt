/*
 * Bundles a Long wfId, an Int id, five nullable letter or slip strings and a nullable list of
 * WorkForceExperince entries.
 */
package `in`.soldatia.dlone.network.responses

import java.util.ArrayList

class UpdateExperienceRequest(
    val wfId: Long?,
    val id: Int?,
    val offerLetter: String?,
    val salarySlip1: String?,
    val salarySlip2: String?,
    val salarySlip3: String?,
    val relievingLetter: String?,
    val workForceExperince: ArrayList<WorkForceExperince>?
)
