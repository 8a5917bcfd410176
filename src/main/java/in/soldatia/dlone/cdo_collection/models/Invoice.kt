/*
 * Immutable invoice record that keeps its amount as text and is Serializable.
 */
package `in`.soldatia.dlone.cdo_collection.models

import java.io.Serializable

class Invoice(val id: Long, val date: String, val amount: String, val invoiceId: String) :
    Serializable
