/*
 * Sends the community data saved in the session to the server with a JSON POST and, once the
 * server answers, drops the saved copy. doWork only queues the request through makeDataRequest and
 * reports success at once. Because of that, the WorkManager result never reflects the server's
 * answer, and no retry is scheduled from here. A network error leaves the saved data in place.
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
import `in`.soldatia.dlone.controller.Utils as ControllerUtils
import org.json.JSONException
import org.json.JSONObject

class InsertCommunityCountWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    val sessionManager: SessionManager = SessionManager(context)
    val TAG = InsertCommunityCountWorker::class.java.simpleName



    override fun doWork(): Result {
        makeDataRequest()
        return Result.success()
    }


    private fun makeDataRequest() {
        val url = "https://api.workers-backend.example/mobile/createCommunityTypeId/v1"
        // The saved value must be JSON object text, or the JSONObject constructor below throws
        // JSONException. The original string is kept for the comparison in the listener.
        val data = sessionManager.getInsertData()

        val jsonObject = JSONObject(data)

        Log.e(TAG, "CommunityURLSINSERT" + " : " + url)
        Log.e(TAG, "datainsert" + " : " + jsonObject)

        val jsonObjectRequest: JsonObjectRequest =
            object : JsonObjectRequest(Method.POST, url, jsonObject, Response.Listener { response ->
                Log.e(TAG, "Response " + response)
                try {
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Log.e(TAG, "Error while fetching community Data")
                        // The saved data is cleared only if the session still holds the exact
                        // string that was sent, so a value saved while this request was in flight
                        // survives. An isError reply clears it too, so that payload is not sent
                        // again.
                        if (sessionManager.getInsertData() == data) sessionManager.SetInsertData("")
                    } else {
                        if (sessionManager.getInsertData() == data) sessionManager.SetInsertData("")
                        Toast.makeText(context, "Inserted", Toast.LENGTH_SHORT).show()
                        // Called only on a reply without isError true, after the confirmation
                        // toast.
                        Utils.getCommunityBenfCount(context)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { error ->
                error.printStackTrace()
            }) {
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()
                    params["Authorization"] = "JWT ${sessionManager.getSessionToken()}"

                    val selectedLanguageCode = sessionManager.getSelectedLanguage()

                    params["language"] = selectedLanguageCode
                    params["lang"] = sessionManager.getLanguageId().toString()
                    params["ipAddress"] = ControllerUtils.getLocalIpAddress() // ip address

                    Log.e(TAG, " Logout params " + (params - "Authorization"))

                    return params
                }
            }
        // One attempt of up to 30 s with no Volley retries.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            30000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(jsonObjectRequest)
    }
}
