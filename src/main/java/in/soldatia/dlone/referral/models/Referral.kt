/*
 * Holds one referral's services, vendor details, dates and feedback answers as mutable fields. The
 * lateinit properties throw if they are read before being assigned. The nullable ones start as
 * null, attended starts at 0, and referralId and customerName start empty.
 */
package `in`.soldatia.dlone.referral.models

import java.io.Serializable

class Referral : Serializable {

    lateinit var listOfServices: ArrayList<Services>
    lateinit var assignedDate: String

    lateinit var vendorName: String
    lateinit var vendorType: String

    lateinit var vendorAddress: String

    var privacy: String? = null
    var options: String? = null
    var selectedServices: String? = null
    var overall: String? = null
    var feedback: String? = null
    var oppurtunity: String? = null
    var attended: Int = 0
    var referralId: String =""
    var clinicStaff: String? = null
    var customerName: String =""
    lateinit var companyName: String
    lateinit var remarks: String
    lateinit var appointmentDate: String

}
