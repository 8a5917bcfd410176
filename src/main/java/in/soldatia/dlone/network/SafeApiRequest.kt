/*
 * Runs a suspending Retrofit call and unwraps it: a successful response yields its body, any other
 * throws ApiExceptions carrying the raw error body text.
 */
package `in`.soldatia.dlone.network

import `in`.soldatia.dlone.utils.ApiExceptions

import retrofit2.Response

abstract class SafeApiRequest {

    suspend fun <T: Any> apiRequest(call: suspend () -> Response<T>): T {
        val response = call.invoke()
        if (response.isSuccessful) {
            return response.body()!!
        } else {
            val error = response.errorBody()?.string()
            throw ApiExceptions(error!!)
        }


    }
}
