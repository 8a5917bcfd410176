package `in`.soldatia.dlone.cdo_collection.models

/** One online payment of the collection screens, as the server lists it. */
class OnlineTransaction(val status: String, val txnid: String, val amount: String, val creationDate: String)
