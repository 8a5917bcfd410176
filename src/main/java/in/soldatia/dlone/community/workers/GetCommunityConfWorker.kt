/*
 * One-shot GET of the community set-up data: doWork only queues a Volley request, and the response
 * listener parses the reply and writes the five lists through communityDao. Three failure paths, a
 * reply flagged isError, unparsable JSON and a network error, each reset the session's community
 * API count to 0; a successful store leaves the count untouched.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.soldatia.dlone.community.models.CommunityDocument
import `in`.soldatia.dlone.community.models.CommunityOccupation
import `in`.soldatia.dlone.community.models.CommunityType
import `in`.soldatia.dlone.community.models.CustomDropDownOne
import `in`.soldatia.dlone.community.models.CustomDropDownTwo
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the community set-up lists (community types, documents, occupations and the two custom
 * dropdowns) that the community screens read from storage. Reply:
 * {"data":{"communityType":[…],"documents":[…],"occupations":[…],"customDetails":[…]}}, each entry
 * with the field names of its model; a custom detail goes to dropdown one or two by detailType.
 */
class GetCommunityConfWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        const val TAG = "GetCommunityConfWorker"
    }

    /**
     * Both are built once when WorkManager creates the worker and are then used from the Volley
     * callbacks after doWork has returned.
     */
    val sessionManager = SessionManager(context)
    val communityDao = AppDatabase.getDatabase(context).communityDao()

    /**
     * Returns success once the request is queued; the lists are stored later by the listener.
     */
    override fun doWork(): Result {
        // WorkManager sees success even if the request later fails, so it never retries this work
        // itself.
        makeDataRequest()
        return Result.success()
    }

    private fun makeDataRequest() {
        val requestURL = "https://api.community-app.example/mobile/communityBasicConfData/v1"
        Log.e(TAG, "CommunityConfURL : $requestURL")
        val listener = Response.Listener<String> { response ->
            Log.e(TAG, " CommunityConfResponse : $response")
            try {
                val jsonObject = JSONObject(response)
                // A reply without isError counts as success: only an isError that is present and
                // true takes the error branch, so {"data":{…}} alone is parsed.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    Log.e(TAG, "Error while fetching community Data")
                    sessionManager.setCommunityApiCount(0)
                } else {
                    parseData(jsonObject.getJSONObject("data"))
                }
            } catch (e: JSONException) {
                // Also reached when data or any of the four arrays is missing, or an entry lacks a
                // numeric detailType, since parseData runs inside this try.
                e.printStackTrace()
                sessionManager.setCommunityApiCount(0)
            }
        }

        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            // Lets HomeActivity ask again on its next module sync.
            sessionManager.setCommunityApiCount(0)
        }

        // Anonymous subclass so the headers are built for each request, reading the token and
        // language from the session when Volley sends it.
        val stringRequest = object : StringRequest(Method.GET, requestURL, listener, errorListener) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", "JWT " + sessionManager.sessionToken)
                headers.put("language", sessionManager.selectedLanguage)
                headers.put("lang", sessionManager.languageId.toString() + "")
                headers.put("ipAddress", Utils.getLocalIpAddress())
                // Authorization is filtered out of this log line, so the JWT is not printed.
                Log.e(TAG, " Logout paramscomm ${headers.filterKeys { it != "Authorization" }}")
                return headers
            }
        }

        // A 30 s timeout, zero retries and no backoff: one attempt per run of the worker.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
        AppController.getInstance().addToRequestQueue(stringRequest)
    }

    private fun parseData(data: JSONObject) {
        val gson = Gson()
        // All lists are parsed before any insert, so a missing "occupations" array throws here and
        // nothing at all is stored in that run.
        val communityTypes: ArrayList<CommunityType> = gson.fromJson(data.getJSONArray("communityType").toString(), object : TypeToken<ArrayList<CommunityType>>() {}.type)
        val documents: ArrayList<CommunityDocument> = gson.fromJson(data.getJSONArray("documents").toString(), object : TypeToken<ArrayList<CommunityDocument>>() {}.type)
        val occupations: ArrayList<CommunityOccupation> = gson.fromJson(data.getJSONArray("occupations").toString(), object : TypeToken<ArrayList<CommunityOccupation>>() {}.type)

        val dropDownOne = ArrayList<CustomDropDownOne>()
        val dropDownTwo = ArrayList<CustomDropDownTwo>()
        val customDetails = data.getJSONArray("customDetails")
        for (i in 0 until customDetails.length()) {
            val detail = customDetails.getJSONObject(i)
            // detailType 1 goes to dropdown one; any other value, such as 2 or 0, goes to dropdown
            // two.
            if (detail.getInt("detailType") == 1) dropDownOne.add(gson.fromJson(detail.toString(), CustomDropDownOne::class.java))
            else dropDownTwo.add(gson.fromJson(detail.toString(), CustomDropDownTwo::class.java))
        }

        communityDao.insertAllCommunityTypes(communityTypes)
        communityDao.insertAllDocuments(documents)
        communityDao.insertAllOccupations(occupations)
        communityDao.insertDRopdownOne(dropDownOne)
        communityDao.insertAllDropdownTwo(dropDownTwo)
    }
}
