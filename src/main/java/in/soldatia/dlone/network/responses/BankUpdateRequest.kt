/*
 * Bank update payload keyed by record id instead of wfId, with accountName; ipAddress is non-null.
 */
package `in`.soldatia.dlone.network.responses

class BankUpdateRequest(
    val id: Long?,
    val bankId: Int?,
    val accountName: String?,
    val branchName: String?,
    val accountNumber: Long?,
    val ifscCode: String?,
    val imageUrl: String?,
    val ipAddress: String
)
