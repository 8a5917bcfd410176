/*
 * Uploads locally queued training attendance records and removes them once the server accepts
 * them. Each stored row's data string is parsed back into a JSON object, and all of them go under
 * a response array in one POST body. The list read at the start is the one deleted on success, so
 * rows queued while the request is in flight stay for a later run.
 */
package `in`.soldatia.dlone.training_attendance.storage

import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.sales_module.activities.OrderHistoryActivity
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONArray
import org.json.JSONObject

class PostTrainingAttendanceWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    val sessionManager = SessionManager(context)
    val trainingAttendanceDa = AppDatabase.getDatabase(context).trainingAttendanceDao()
    override fun doWork(): ListenableWorker.Result {
        submitTrainingAttendance()
        return ListenableWorker.Result.success()
    }

    private fun submitTrainingAttendance() {
        val attendanceList = trainingAttendanceDa.getTrainingAttendanceData()
        val params = JSONObject()
        val responseArray = JSONArray()
        for (i in 0 until attendanceList.size) {
            // A row whose data is not a JSON object throws here, before anything is sent; an empty
            // queue still posts an empty response array.
            responseArray.put(JSONObject(attendanceList[i].data))
        }
        params.put("response", responseArray)
        Log.e("Training Attendance ", " prameters $params")

        val request = object : JsonObjectRequest(Request.Method.POST, "https://api.training-sync.example/mobile/submitTrainingAttendance/v1.1", params, Response.Listener { response ->
            Log.e("Training Attend res ", response.toString())
            // Rows are deleted only when isError is absent or false; after a network error they
            // stay queued.
            if (!response.has("isError") || !response.getBoolean("isError")) {
                trainingAttendanceDa.deleteSyncedAttendanceData(attendanceList)
            }

        }, Response.ErrorListener { volleyError ->
            volleyError.printStackTrace()

        }) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Authorization"] = "JWT " + sessionManager.sessionToken
                params["language"] = sessionManager.selectedLanguage
                params["lang"] = sessionManager.languageId.toString() + ""
                params["ipAddress"] = Utils.getLocalIpAddress()
                Log.e(OrderHistoryActivity.TAG, (params - "Authorization").toString())
                return params
            }
        }
        // Same 30-second timeout with no retries as the download worker; success is returned
        // before the response arrives.
        request.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(request)
    }
}
