/*
 * Wraps status, isError, msg and a UserBanHistory list, and here error is a String rather than an
 * Int.
 */
package `in`.soldatia.dlone.network.responses

 class UserBank(
    val status: String?,
    val isError: Boolean?,
    val error: String?,
    val msg: String?,
    val data: List<UserBanHistory>?
)
