/*
 * Volley POST request that sends the worker's JSON body to the createCommunity endpoint. Its
 * authorization, language and IP headers come from the worker's sessionManager and from Utils.
 */
package `in`.soldatia.dlone.community.workers

import android.util.Log

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import `in`.soldatia.dlone.controller.Utils

import org.json.JSONObject

class CreateCommunityRequest(private val params: JSONObject, private val worker: CreateCommunityWorker, listener: Response.Listener<JSONObject>, listener1: Response.ErrorListener)
    : JsonObjectRequest(Request.Method.POST, "https://api.community-app.example/mobile/createCommunity/v1", params, listener, listener1) {

    /**
     * Builds a fresh map on every call, so the token and language in effect at send time are used.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "JWT ${worker.sessionManager.sessionToken}"
        val lang = worker.sessionManager.selectedLanguage
        headers["language"] = lang
        val langId = worker.sessionManager.languageId
        // The numeric languageId is put in a string template because header values must be
        // strings.
        headers["lang"] = "$langId"
        val ipAddress = Utils.getLocalIpAddress()
        headers["ipAddress"] = ipAddress
        // Subtracting the key logs a copy of the headers without the token; the map that is
        // returned still contains Authorization.
        Log.e(worker.TAG, " Logout params ${headers - "Authorization"}")
        return headers
    }
}
