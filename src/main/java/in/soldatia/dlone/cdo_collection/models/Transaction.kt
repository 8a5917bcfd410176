/*
 * Holds one transaction's amount, ids, date, mode and collector; only imageUrl is mutable.
 */
package `in`.soldatia.dlone.cdo_collection.models

class Transaction(
    val amount: Double,
    val transId: Long,
    val collectionDate: String,
    val mode: String,
    val collectedBy: String,
    val wfCode: String,
    val wfId: Long
) {

    var imageUrl: String = ""
}
