/*
 * Bundles an integer id with status and remarks strings, all three required.
 */
package `in`.soldatia.dlone.leave_management.model

data class approveRequest(val id : Int,val status:String,val remarks:String)
