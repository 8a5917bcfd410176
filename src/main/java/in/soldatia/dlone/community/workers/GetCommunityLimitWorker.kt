/*
 * Fetches per-community limits for each survey's sub-surveys and replaces the stored limit rows
 * with them. doWork only queues a Volley GET and returns success, and the response listener does
 * the real work later. The listener reads the array at data.community. parseData flattens the
 * nesting of survey, then sub-survey, then community into CommunityLimitCount rows. It then clears
 * the table and inserts the rows one call at a time.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.community.models.CommunityLimitCount
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetCommunityLimitWorker (val context: Context, workerParameters: WorkerParameters) : Worker(context,workerParameters){

    val sessionManager = SessionManager(context)
    val TAG: String = GetCommunityLimitWorker::class.java.simpleName
    val communityDao = AppDatabase.getDatabase(context).communityDao()

    override fun doWork(): Result {
        makeDataRequest()
        return Result.success()
    }


    private fun makeDataRequest() {
        val requestURL: String = "https://api.community-app.example/mobile/getCommunityBaseResponses/v1"
        Log.e(TAG,"CommunityURLLimit : "+requestURL)
        val listener = Response.Listener<String> { response ->


            Log.e(TAG," CommunityResponse : "+ response)
            // The limits table is replaced only after the whole body has been parsed.
            try {
                val jsonObject = JSONObject(response)

                // Only an explicit isError of true skips parsing, and the stored limits then stay
                // unchanged.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    //Error hapenn
                    Log.e(GetCommunityConfWorker.TAG,"Error while fetching community Data")
                } else {
                    //Getting the data
                    val data = jsonObject.getJSONObject("data").getJSONArray("community")
                    // If either data or its community array is missing, getJSONObject or
                    // getJSONArray throws. The catch then logs it without touching the table.
                    parseData(data)


                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e(TAG," CommunityERROR : e.printStackTrace()")
            }

        }

        val errorListener = Response.ErrorListener { error ->
            error.printStackTrace()
            Log.e(TAG," error : $error.printStackTrace()")
        }

        val stringRequest = object : StringRequest(Method.GET, requestURL, listener, errorListener) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", "JWT " + sessionManager.sessionToken)
                headers.put("language", sessionManager.selectedLanguage)
                headers.put("lang", sessionManager.languageId.toString() + "")
                headers.put("ipAddress", Utils.getLocalIpAddress())
                Log.e(TAG, " Logout paramscomm ${headers.filterKeys { it != "Authorization" }}")
                return headers
            }

        }

        // A 30000 ms timeout with zero retries, so the request gets one attempt of up to 30
        // seconds.
        stringRequest.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)

        AppController.getInstance().addToRequestQueue(stringRequest)
    }


    /**
     * For example, survey 4 with sub-surveys 10 (two communities) and 11 (one community) yields
     * three rows. Each row carries surveyId 4 plus its own sub-survey's id, frequency and limit,
     * along with that community's id and count.
     */
    private fun parseData(data: JSONArray) {

        val list = ArrayList<CommunityLimitCount>()

        for (i in 0 until data.length()) {
            val survey = data.getJSONObject(i)


            val surveyId = survey.getLong("surveyId")
            val subSurveyArray = survey.getJSONArray("subSurveys")

            for (j in 0 until subSurveyArray.length()) {
                val subsurveyObject = subSurveyArray.getJSONObject(j)
                val communityArray = subsurveyObject.getJSONArray("community")
                val subSurveyId = subsurveyObject.getLong("subSurveyId")
                // The value is read from the key frequncy. A missing or non-numeric value throws
                // and aborts the whole parse.
                val frequency =subsurveyObject.getInt("frequncy")
                // The limit is stored as a string, while the frequency and count are ints.
                val limit = subsurveyObject.getString("limit")
                // One row is stored per community of each sub-survey
                for (k in 0 until communityArray.length()){
                    val communityObject =communityArray.getJSONObject(k)
                    val limitObject = CommunityLimitCount()
                    limitObject.surveyId=surveyId
                    limitObject.subSurveyId=subSurveyId
                    limitObject.frequncy=frequency
                    limitObject.limit=limit
                    limitObject.communityId = communityObject.getLong("communityId")
                    limitObject.count = communityObject.getInt("count")
                    // Rows are collected while parsing and written once the whole body has parsed.
                    list.add(limitObject)
                }

            }
            // Logs the running total after each survey, not that survey's own count.
            Log.e(TAG,"DataCountCommuData : "+ list.size)
        }

        communityDao.clearBeneficiaryContLimit()
        // Rows go in with one DAO call each, in the order they were parsed.
        for (item in list) {
            communityDao.insertCommunityLimitCount(item)
        }




    }

}
