/*
 * Envelope whose data is a list of BankDetails and whose error is text.
 */
package `in`.soldatia.dlone.network.responses

class BankResponse(
    val status: String?,
    val isError: Boolean?,
    val data: List<BankDetails>?,
    val error: String?
)
