/*
 * Bank account payload for a wfId; ipAddress alone is non-null and must always be given.
 */
package `in`.soldatia.dlone.network.responses

class BankAdd(
    val wfId: Long?,
    val bankId: Int?,
    val nameAsPerBankAccount: String?,
    val branchName: String?,
    val accountNumber: Long?,
    val ifscCode: String?,
    val imageUrl: String?,
    val ipAddress: String
)
