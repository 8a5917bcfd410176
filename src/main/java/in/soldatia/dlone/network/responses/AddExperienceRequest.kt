/*
 * Payload of offer letter, three salary slips, relieving letter and WorkForceExperince entries for
 * one wfId.
 */
package `in`.soldatia.dlone.network.responses

import java.util.ArrayList

class AddExperienceRequest(
    val wfId: Long?,
    val offerLetter: String?,
    val salarySlip1: String?,
    val salarySlip2: String?,
    val salarySlip3: String?,
    val relievingLetter: String?,
    val workForceExperince: ArrayList<WorkForceExperince>?
)
