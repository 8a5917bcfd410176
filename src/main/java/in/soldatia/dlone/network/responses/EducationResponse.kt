package `in`.soldatia.dlone.network.responses

//getting this in response
class EducationResponse(
    val status: String?,
    val isError: Boolean?,
    val data: String?,
    val error: Int?
)
