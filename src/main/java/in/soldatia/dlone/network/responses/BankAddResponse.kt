/*
 * Envelope like the others, but its integer error field is non-nullable.
 */
package `in`.soldatia.dlone.network.responses

class BankAddResponse(
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int
)
