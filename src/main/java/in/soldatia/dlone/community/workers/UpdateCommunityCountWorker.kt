/*
 * Sends the pending update text stored in the session to the server as a JSON PUT through the
 * app's shared Volley queue, then reports success to WorkManager straight away. The reply arrives
 * later on the Volley callbacks. There, the stored text is cleared only if it still matches what
 * was sent. A reply without an error flag also shows a toast and asks Utils to refresh the
 * beneficiary count.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log
import android.widget.Toast

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.storage.Utils

import org.json.JSONException
import org.json.JSONObject

class UpdateCommunityCountWorker(val context: Context,workerParameters: WorkerParameters) : Worker(context,workerParameters) {

    val sessionManager = SessionManager(context)
    val TAG = UpdateCommunityCountWorker::class.java.simpleName

    override fun doWork(): Result {
        // The request is only queued here, so the result is success whatever the server later
        // answers, and WorkManager never retries this work because of a failed send.
        makeDataRequest()
        return Result.success()
    }

    private fun makeDataRequest() {
        val data = sessionManager.updateData

        // Throws JSONException if the stored text is not a JSON object, and this method does not
        // catch it.
        val jsonObject = JSONObject(data)

        val url = "https://api.community-app.example/mobile/putCommunityTypeId/v1"

        Log.e(TAG, "CommunityURLSUPDATE : " + url)
        Log.e(TAG, "DataUpdate : " + jsonObject)

        val jsonObjReq = object : JsonObjectRequest(Method.PUT,
            url, jsonObject,
            Response.Listener { response ->
                Log.e(TAG, "Response " + response)

                try{

                if (response.has("isError")&&response.getBoolean("isError")) {
                    Log.e(TAG, "Error while fetching community Data")
                    // Comparing with the snapshot keeps any newer update saved while the request
                    // was in flight. Both branches clear the text, so a reply flagged isError also
                    // drops the sent data.
                    if (sessionManager.updateData == data) sessionManager.updateData = ""
                } else {
                    if (sessionManager.updateData == data) sessionManager.updateData = ""
                    Toast.makeText(context,"updated",Toast.LENGTH_SHORT).show()
                    Utils.getCommunityBenfCount(context)

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            }, Response.ErrorListener {
                // Network and HTTP errors are only printed, so the stored text stays for a later
                // run to send again.
                it.printStackTrace()
            }) {
                override fun getHeaders(): Map<String, String> {
                    val params = HashMap<String, String>()
                    params["Authorization"] = "JWT " + sessionManager.sessionToken
                    val lang = sessionManager.selectedLanguage
                    params["language"] = lang
                    params["lang"] = "" + sessionManager.getLanguageId()
                    params["ipAddress"] = `in`.soldatia.dlone.controller.Utils.getLocalIpAddress()
                    // The session token is left out of the log
                    Log.e(TAG, " Logout params ${params - "Authorization"}")
                    return params
                }
           }

           // A 30000 ms timeout with 0 retries and a 0 backoff multiplier gives a single attempt.
           jsonObjReq.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(jsonObjReq)

    }



}
