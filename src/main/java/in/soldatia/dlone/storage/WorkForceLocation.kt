/*
 * Background worker that sends a workforce id, a geo address and the device's local IP to the
 * backend as an HTTP PUT through the shared Volley queue. doWork creates the SessionManager first,
 * because both the request headers and the response listener read from it. The request is only
 * queued, so doWork reports success at once, whatever the server later answers. A response is
 * treated as successful unless it carries a true isError flag, and in that case the geo location
 * is saved in the session.
 */
package `in`.soldatia.dlone.storage

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import org.json.JSONException
import org.json.JSONObject

class WorkForceLocation(val context: Context, parameters: WorkerParameters, var sessionManager: SessionManager? = null) : Worker(context, parameters) {



    override fun doWork(): Result {
        // This must be set before the request is queued, because getHeaders dereferences it with
        // !!.
        sessionManager = SessionManager(context)
        uploadLocationToServer(inputData.getString("workforceId"), inputData.getString("geoAddress"), Utils.getLocalIpAddress())
        return Result.success()
    }

    private fun uploadLocationToServer(wfId :String? , geoLocation :String?, ipAddress : String?) {
        val obj = JSONObject()
        obj.put("wfId",wfId);
        obj.put("geoLocation",geoLocation);
        obj.put("ipAddress",ipAddress);
        Log.e("URLS GEO", "https://api.app-backend.example/mobile/updateGeoLocation/v1");
        val jsonDataRequest = object : JsonObjectRequest(Request.Method.PUT,"https://api.app-backend.example/mobile/updateGeoLocation/v1", obj, Response.Listener {
            Log.e("Response GeoLocation", it.toString())
            try {
                // A response without isError, or with it false, counts as success; for example, {}
                // still saves the location.
                if(!it.has("isError") || !it.getBoolean("isError")){
                    sessionManager?.SetGeoloc(geoLocation);
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }, Response.ErrorListener {error: VolleyError ->
            error.printStackTrace()
        }){
            override fun getHeaders(): MutableMap<String, String> {
                val map = HashMap<String, String>();
                // The session token is sent with a JWT prefix.
                map.put("Authorization", "JWT " + sessionManager!!.sessionToken);
                map.put("language",sessionManager!!.selectedLanguage);
                // languageId is converted to Long and then sent as its decimal text.
                map.put("lang", "" + sessionManager!!.languageId.toLong())
                map.put("ipAddress",Utils.getLocalIpAddress());

                // Logs a copy of the headers with the Authorization entry removed.
                Log.e("Header", " Header ${map - "Authorization"}")
                return map;
            }

        }
        // Uses a 30-second timeout with zero retries and no backoff, so a failure reaches the
        // error listener after a single attempt.
        jsonDataRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0F)
        AppController.getInstance().addToRequestQueue(jsonDataRequest)
    }
}
