/*
 * Gates every OkHttp request on connectivity: with no connected network it throws
 * NoNetworkException before anything is sent, otherwise it adds Authorization, ipAddress and
 * profileType headers and passes the request on. The token and profile type are fixed when the
 * interceptor is built.
 */
package `in`.soldatia.dlone.network

import android.content.Context
import android.net.ConnectivityManager

import `in`.soldatia.dlone.utils.NoNetworkException

import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(context: Context,sessionToken: String="",profileType: String="") : Interceptor {

    /**
     * Keeping only the application context means a passed Activity is not retained.
     */
    private val applicationContext = context.applicationContext
    private val sessionToken = sessionToken
    private val profileType = profileType

    override fun intercept(chain: Interceptor.Chain): Response {

        if (!isNetworkAvailable())
            throw NoNetworkException("Make Sure You have Active Data Connection")

        val builder = chain.request().newBuilder()

        builder.addHeader("Authorization", "JWT "+sessionToken)
        builder.addHeader("ipAddress", "192.168.1.16")
        builder.addHeader("profileType", profileType)

        return chain.proceed(builder.build())

    }

    private fun isNetworkAvailable(): Boolean {
        var result = false
        val connectivityManager =
            applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network counts as offline.
        result = networkInfo != null && networkInfo.isConnected
        return result
    }

}
