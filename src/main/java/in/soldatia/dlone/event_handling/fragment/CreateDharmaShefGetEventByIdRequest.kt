/*
 * A Volley GET request for an event by id that attaches session headers taken from the owning
 * CreateDharmaShefFragment's sessionManager. These are a JWT Authorization token, the selected
 * language, the language id and the local IP address.
 */
package `in`.soldatia.dlone.event_handling.fragment

import android.util.Log

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.activity.AddAssignedAreaActivity
import `in`.soldatia.dlone.controller.Utils.getLocalIpAddress

class CreateDharmaShefGetEventByIdRequest (
    private val url: String,
    private val fragment: CreateDharmaShefFragment,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) : StringRequest(Method.GET, url, listener, errorListener) {
    override fun getHeaders(): MutableMap<String, String> {
        val requestToken = HashMap<String, String>()
        requestToken["Authorization"] = "JWT " + fragment?.sessionManager!!.getSessionToken()
        val lang = fragment?.sessionManager!!.getSelectedLanguage()
        requestToken ["language"] = lang
        requestToken ["lang"] = "${fragment.sessionManager.languageId!!}"
        requestToken["ipAddress"] = getLocalIpAddress()
        // The log line prints the header map with the Authorization entry removed, while
        // requestToken itself is still returned with it.
        Log.e(AddAssignedAreaActivity.TAG,"Response count header ${requestToken - "Authorization"}")
        return requestToken
    }
}
