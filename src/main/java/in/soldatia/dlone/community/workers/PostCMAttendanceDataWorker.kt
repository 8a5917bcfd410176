/*
 * Uploads every locally saved community attendance record in one POST and deletes those records
 * once the server accepts them. submitCommunityAttendance reads the rows from communityDao, wraps
 * each row's stored JSON text in a "response" array and queues the request. doWork returns success
 * without waiting for the answer.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.storage.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

class PostCMAttendanceDataWorker(val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    val sessionManager = SessionManager(context)
    val communityDao = AppDatabase.getDatabase(context).communityDao()

    override fun doWork(): Result {
        submitCommunityAttendance()
        return Result.success()
    }

    private fun submitCommunityAttendance() {
        // The same list is used in the listener, so only the rows read here are deleted, and rows
        // saved later wait for another run.
        val communityAttendanceData = communityDao.getCommunityAttendanceData()

        val requestParams = JSONObject()
        val responseArray = JSONArray()
        for (i in communityAttendanceData.indices) {
            // Each row's data must be non-null JSON object text: !! throws on null and JSONObject
            // throws on malformed text. With no rows, the body is {"response":[]}.
            responseArray.put(JSONObject(communityAttendanceData[i].data!!))
        }

        requestParams.put("response", responseArray)

        Log.e("Submit req params ", requestParams.toString())

        val submitAttendanceRequest = object : JsonObjectRequest(
            Method.POST, "https://api.workers-backend.example/mobile/submitCommunityAttandance/v1", requestParams,
            Response.Listener { response ->
                Log.e("Training Attend res ", response.toString())
                // A reply without isError, or with isError false, counts as accepted. An isError
                // true reply or a network error keeps the rows.
                if (!response.has("isError") || !response.getBoolean("isError")) {
                    communityDao.deleteCommunityAttendanceData(communityAttendanceData)
                }
            },
            Response.ErrorListener { error ->
                error.printStackTrace()
            }
        ) {
            override fun getHeaders(): Map<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = "JWT ${sessionManager.sessionToken}"

                val selectedLanguageCode = sessionManager.selectedLanguage

                params["language"] = selectedLanguageCode
                params["lang"] = sessionManager.languageId.toString()
                params["ipAddress"] = Utils.getLocalIpAddress() // ip address

                return params
            }
        }

        // One attempt of up to 30 s with no Volley retries.
        submitAttendanceRequest.retryPolicy = DefaultRetryPolicy(
            30000, 0,
            0f
        )

        AppController.getInstance().addToRequestQueue(submitAttendanceRequest)
    }
}
