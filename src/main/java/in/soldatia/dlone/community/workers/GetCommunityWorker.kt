/*
 * Downloads the community list, with each community's internal and external beneficiaries, and
 * rebuilds the local community tables from it. doWork queues one Volley GET through
 * makeDataRequest and then blocks on a one-count latch until either listener counts it down. The
 * success listener sets responseReceived and hands the "data" array to parseData. Every path
 * resets sessionManager.communityDataCount to 0, and the flag alone decides whether WorkManager
 * records success or schedules a retry.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.community.models.Beneficiary
import `in`.soldatia.dlone.community.models.Community
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.storage.AppDatabase
import `in`.soldatia.dlone.survey.storage.Utils
import `in`.soldatia.dlone.controller.Utils as ControllerUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetCommunityWorker(
    val context: Context,
    workerParameters: WorkerParameters
) :
    Worker(context, workerParameters) {
    val sessionManager: SessionManager = SessionManager(context)
    val TAG = GetCommunityWorker::class.java.simpleName
    val communityDao = AppDatabase.getDatabase(context).communityDao()
    /**
     * Counted down once per run, by whichever Volley listener fires, which releases the await in
     * doWork.
     */
    private val responseLatch = java.util.concurrent.CountDownLatch(1)
    /**
     * Written on the Volley callback thread and read by doWork after await returns. It stays false
     * when the error listener fires, which turns the run into Result.retry().
     */
    @Volatile private var responseReceived = false

    override fun doWork(): Result {
        // The request is queued on Volley and the worker waits for its response, so a failed
        // fetch is retried by WorkManager.
        makeDataRequest()
        // The wait has no timeout of its own, so the worker thread stays blocked until one of the
        // listeners runs.
        responseLatch.await()

        return if (responseReceived) Result.success() else Result.retry()
    }


    private fun makeDataRequest() {
        val getCommunityUrl = "https://api.workers-backend.example/mobile/getCommunityData/v1"



        Log.e(TAG, "CommunityURLS" + " : " + getCommunityUrl)


        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.GET, getCommunityUrl, Response.Listener { response ->
                Log.e(TAG, " CommunityResponse" + " : " + response)
                // Set before any parsing, so a body with isError true or one that fails JSON
                // parsing still ends as Result.success(). Only the error listener leads to a
                // retry.
                responseReceived = true
                // Stored communities are replaced by the server's copy
                // Clearing happens only once the "data" array is read, so an isError response or
                // a malformed body keeps the stored tables.
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Log.e(GetCommunityConfWorker.TAG, "Error while fetching community Data")
                        sessionManager.communityDataCount = 0
                    } else {
                        var jsonArray = jsonObject.getJSONArray("data")
                        communityDao.clearCommunity()
                        communityDao.clearBeneficiary()
                        parseData(jsonArray)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Log.e(TAG, " CommunityERROR : e.printStackTrace()")
                    sessionManager.communityDataCount = 0
                }
                // Released only after parsing and inserting finish, so doWork does not return
                // until the tables have been rebuilt.
                responseLatch.countDown()
            }, Response.ErrorListener { error ->
                error.printStackTrace()
                Log.e(TAG, " error" + " : " + error + ".printStackTrace()")
                sessionManager.communityDataCount = 0
                responseLatch.countDown()
            }) {
            // The logged copy drops the Authorization key, so the token is left out of the log
            // while the other headers are printed.
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "JWT ${sessionManager.getSessionToken()}"

                val selectedLanguageCode = sessionManager.getSelectedLanguage()

                params["language"] = selectedLanguageCode
                params["lang"] = sessionManager.getLanguageId().toString()
                params["ipAddress"] = ControllerUtils.getLocalIpAddress() // ip address

                Log.e(TAG, " Logout paramscomm " + (params - "Authorization"))

                return params
            }
        }

        // Arguments are timeout in ms, retry count and backoff multiplier: one attempt of up to
        // 150 s with no Volley retries. A timeout reaches the error listener.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            150000,
            0,
            0f
        )
        AppController.getInstance().addToRequestQueue(stringRequest)
    }


    /**
     * For each community, its beneficiaries are stored first and then the community row. For
     * example, an entry with 2 internal and 1 external beneficiary gives 3 Beneficiary rows,
     * tagged with the internal and external strings. Each row carries the community's uniqueId,
     * communityId, name and type.
     */
    private fun parseData(jsonArray: JSONArray) {
        for (i in 0 until jsonArray.length()) {

            val jsonObject = jsonArray.getJSONObject(i)

            val community = Gson().fromJson(jsonObject.toString(), Community::class.java)

            // getString throws JSONException when the key is missing. The trimmed value, e.g. "
            // Village " to "Village", must be set before the loops below copy it.
            community.communityType=(jsonObject.getString("communityTypeName").trim())

            val internalBeneficiaryArray = jsonObject.getJSONArray("internalBeneficiary")
            val externalBeneficiaryArray = jsonObject.getJSONArray("externalBeneficiary")



            var beneficiaryList: ArrayList<Beneficiary> = ArrayList<Beneficiary>()


            for (j in 0 until internalBeneficiaryArray.length()) {
                val jsonBeneficiaryObject = internalBeneficiaryArray.getJSONObject(j)
                val beneficiary = Gson().fromJson(jsonBeneficiaryObject.toString(),Beneficiary::class.java)

                beneficiary.typeOfBeneficiary=(context.resources.getString(R.string.internal_beneficiary))

                beneficiary.communityUniqueId=(community.uniqueId)

                beneficiary.communityId=(community.communityId)

                beneficiary.communityName=(community.communityName)

                beneficiary.communityType=(community.communityType)

                beneficiaryList.add(beneficiary)

            }

            for (k in 0 until externalBeneficiaryArray.length()) {
                val jsonBeneficiaryObject = externalBeneficiaryArray.getJSONObject(k)
                val beneficiary = Gson().fromJson(jsonBeneficiaryObject.toString(),Beneficiary::class.java)

                beneficiary.typeOfBeneficiary=(context.resources.getString(R.string.external_beneficiary))

                beneficiary.communityUniqueId=(community.uniqueId)

                beneficiary.communityId=(community.communityId)

                beneficiary.communityName=(community.communityName)

                beneficiary.communityType=(community.communityType)

                beneficiaryList.add(beneficiary)
            }

            var modifiedBeneficiaryList: ArrayList<Beneficiary> = Utils.getBeneficiary(beneficiaryList)

            communityDao.insertMultipleBeneficiariesInCommunity(modifiedBeneficiaryList)



            // Each community is written as soon as its entry is parsed, not in one batch at the
            // end.
            communityDao.insertCommunity(community)
        }

        sessionManager.communityDataCount = 0

    }


}
