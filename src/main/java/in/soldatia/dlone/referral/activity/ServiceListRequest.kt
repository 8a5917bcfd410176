/*
 * Volley GET whose response arrives as raw text, with session headers read from the
 * AddReferralFeedback that created it.
 */
package `in`.soldatia.dlone.referral.activity

import android.util.Log

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity

import java.util.HashMap

class ServiceListRequest (
    private val requestUrl: String,
    private val activity: AddReferralFeedback,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) : StringRequest(Request.Method.GET, requestUrl, listener, errorListener) {

    /**
     * Volley calls this when it sends the request, so token, language, language id and local IP
     * are read at send time. The logged copy leaves out Authorization.
     */
    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "JWT " + activity.sessionManager.sessionToken
        val language = activity.sessionManager.selectedLanguage
        headers["language"] = language
        headers["lang"] = "" + activity.sessionManager.languageId.toLong()
        val baseIp = Utils.getLocalIpAddress()
        headers["ipAddress"] = baseIp
        Log.e(CollectionPaymentActivity.TAG, (headers - "Authorization").toString())
        return headers
    }
}
