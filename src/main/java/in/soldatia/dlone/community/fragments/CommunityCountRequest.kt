/*
 * Builds a Volley GET request for a string response that carries the session's credentials. Each
 * time Volley asks for headers, the JWT token, language name and language id are read from the
 * owning fragment's session manager, and the local IP address comes from Utils.
 */
package `in`.soldatia.dlone.community.fragments

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.controller.Utils

class CommunityCountRequest(
    private val url: String,
    private val fragment: CreateCommunityFragment,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.GET, url,listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        val params: MutableMap<String, String> = HashMap()

        params["Authorization"] = "JWT ${fragment.sessionManager.sessionToken}"
        params["language"] = fragment.sessionManager.selectedLanguage
        // The id is turned into a Long before it becomes text, so the header holds a whole number.
        params["lang"] = "${fragment.sessionManager.languageId.toLong()}"
        params["ipAddress"] = Utils.getLocalIpAddress()

        return params
    }
}
