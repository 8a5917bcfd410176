/*
 * Holds one vendor's names, address lines, company and type. vendorTypeId 2 puts it in the private
 * tab and 3 in the public tab.
 */
package `in`.soldatia.dlone.referral.models

import java.io.Serializable

class Clinic(
    val vendorId: Long,
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val addressLineOne: String,
    val addressLineTwo: String,
    val addressLineThree: String,
    val addressLineFour: String,
    val companyName: String,
    val vendorTypeId: Long,
    val vendorTypeName: String?
) : Serializable
