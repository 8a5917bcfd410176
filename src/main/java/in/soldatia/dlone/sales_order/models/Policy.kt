/*
 * Serializable value object carrying one payment entry's amounts, date and status.
 */
package `in`.soldatia.dlone.sales_order.models

import java.io.Serializable

class Policy
(
        val day: Int = 0,
        val pay: Double,
        val date: String = "",
        val paid: Double,
        val status: String
) : Serializable
