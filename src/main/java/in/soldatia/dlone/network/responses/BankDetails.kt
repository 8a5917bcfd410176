/*
 * One bank entry as listed by BankResponse: id, name, type, setId, date, status.
 */
package `in`.soldatia.dlone.network.responses

class BankDetails(
    val id: Int?,
    val name: String?,
    val type: String?,
    val setId: Int?,
    val date: String?,
    val status: Int?
)
