/*
 * A service type tied to a vendor type. Its mutable checked flag starts false.
 */
package `in`.soldatia.dlone.referral.models

import java.io.Serializable

data class Services(
    val serviceTypeId: Long,
    val VendorTypeId: Long,
    val serviceTypeName: String,
    var checked: Boolean = false
) : Serializable
