/*
 * Volley POST that sends jsonObject as its body and parses the reply as a JSONObject. Its headers
 * are built from the owning AddReferralFeedback's session, the same way as in ServiceListRequest.
 */
package `in`.soldatia.dlone.referral.activity

import android.util.Log

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.CollectionPaymentActivity

import java.util.HashMap

import org.json.JSONObject

class SubmitFeedbackRequest (
    private val requestUrl: String,
    private val jsonObject: JSONObject,
    private val activity: AddReferralFeedback,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener?
) : JsonObjectRequest(Request.Method.POST, requestUrl, jsonObject, listener, errorListener) {

    /**
     * Volley calls this when it sends the request. It adds "JWT " plus the session token, the
     * selected language, languageId converted to a whole-number string, and the local IP address.
     * The logged map omits Authorization.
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
