/*
 * Describes one bank entry with nullable ids, names and a Long accountNumber, while imageUrl alone
 * is declared non-null.
 */
package `in`.soldatia.dlone.network.responses

 class UserBanHistory(
    val bankName: String?,
    val bankDetailId: Long?,
    val bankId: Int?,
    val primaryAccount: Int?,
    val nameAsPerBankAccount: String?,
    val branchName: String?,
    val accountNumber: Long?,
    val ifscCode: String?,
    val imageUrl: String
)
