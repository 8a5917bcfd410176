/*
 * Uploads locally stored communities and their beneficiaries, then writes the server ids from the
 * response back into Room. doWork builds the payload from the community DAO, posts it through
 * CreateCommunityRequest, and blocks on a one-count latch until Volley calls one of the two
 * listeners. On a good body, parseData copies communityId, customerMapId and beneficiaryCode onto
 * rows matched by uniqueId. An isError flag or a network error makes the worker ask WorkManager
 * for a retry.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.google.gson.Gson

import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.storage.AppDatabase

import java.util.concurrent.CountDownLatch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CreateCommunityWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {

    val sessionManager = SessionManager(context)
    val communityDao = AppDatabase.getDatabase(context).communityDao()
    /**
     * Public because CreateCommunityRequest logs under this worker's tag.
     */
    val TAG = CreateCommunityWorker::class.java.simpleName
    override fun doWork(): Result {
        val jsonObject = getJSONObjectAsParams()
        // Starts as success, so an empty payload or a JSONException in the listener still ends as
        // success; only the isError branch and the error listener switch it to retry.
        var result = ListenableWorker.Result.success()
        // Skips the call when nothing qualifies: with no communities the payload is {} (2 chars),
        // and with communities but none selected it is {"response":[]} (15 chars), so both fail
        // this check.
        if (jsonObject.toString().length > 20) {
            // Holds a single count. Both listeners count it down, the success one in a finally
            // block, so await always returns once Volley answers.
            val latch = CountDownLatch(1)
            val createCommunityReq = CreateCommunityRequest(jsonObject, this,
                    Response.Listener { response ->
                        Log.e(TAG, "Response $response")
                        try {
                            if (response.has("isError") && response.getBoolean("isError")) {
                                Log.e(TAG, "Error while fetching community Data")
                                result = ListenableWorker.Result.retry()
                            } else {
                                val jsonObjectData = response.getJSONObject("data")
                                parseData(jsonObjectData)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } finally {
                            latch.countDown()
                        }
                    }, Response.ErrorListener { error ->
                error.printStackTrace()
                result = ListenableWorker.Result.retry()
                latch.countDown()
            })
            // Sets a 30 s timeout with zero Volley retries and no backoff, so WorkManager's
            // Result.retry() is the only retry path.
            createCommunityReq.retryPolicy = DefaultRetryPolicy(30000, 0, 0f)
            AppController.getInstance().addToRequestQueue(createCommunityReq)
            // Blocks doWork until a listener counts down, so the value returned below reflects the
            // server's answer.
            latch.await()
        }
        // The worker waits for the request to finish. A failed or error response asks for a
        // retry.
        return result
    }

    /**
     * Serializes each selected community with Gson and attaches its internal and external
     * beneficiary lists. Communities with no communityId are always included; the rest are
     * included only when they have beneficiaries, as the comment below notes.
     */
    private fun getJSONObjectAsParams(): JSONObject {
        val communityList = communityDao.communityList
        val paramObject = JSONObject()
        val jsonArray = JSONArray()
        for (community in communityList) {
            if (community.communityId == null) {
                val gson = Gson()
                val jsonElement = gson.toJson(community)
                val json = JSONObject(jsonElement)
                // The beneficiary type is a label read from string resources, so the query matches
                // whatever text those resources hold.
                val internalBeneficiaryList = communityDao.getBeneficiaryListByCommunityUniqueId(community.uniqueId, context.resources.getString(R.string.internal_beneficiary))
                json.put("internalBeneficiary", JSONArray(Gson().toJson(internalBeneficiaryList)))
                val externalBeneficiaryList = communityDao.getBeneficiaryListByCommunityUniqueId(community.uniqueId, context.resources.getString(R.string.external_beneficiary))
                json.put("externalBeneficiary", JSONArray(Gson().toJson(externalBeneficiaryList)))
                jsonArray.put(json)
            } else {
                val internalBeneficiaryList = communityDao.getBeneficiaryListByCommunityUniqueId(community.uniqueId, context.resources.getString(R.string.internal_beneficiary))
                val externalBeneficiaryList = communityDao.getBeneficiaryListByCommunityUniqueId(community.uniqueId, context.resources.getString(R.string.external_beneficiary))
                // an already created community is sent only when it has beneficiaries
                if (internalBeneficiaryList.isNotEmpty() || externalBeneficiaryList.isNotEmpty()) {
                    val gson = Gson()
                    val jsonElement = gson.toJson(community)
                    val json = JSONObject(jsonElement)
                    json.put("internalBeneficiary", JSONArray(Gson().toJson(internalBeneficiaryList)))
                    json.put("externalBeneficiary", JSONArray(Gson().toJson(externalBeneficiaryList)))
                    jsonArray.put(json)
                }
            }
            // Runs inside the loop and rewrites the same key with the same growing array. The
            // final object therefore holds every selected community, but an empty community list
            // never sets the key.
            paramObject.put("response", jsonArray)
        }
        Log.e("$TAG Community params ", paramObject.toString())
        return paramObject
    }

    /**
     * For each returned community, stores its communityId against the local uniqueId and then
     * updates each internal and external beneficiary. Any missing key throws JSONException, which
     * doWork catches; updates made before the throw remain.
     */
    private fun parseData(jsonObject: JSONObject) {
        val responseArray = jsonObject.getJSONArray("response")
        val length = responseArray.length()
        for (i in 0 until length) {
            val community = responseArray.getJSONObject(i)
            val uniqueId = community.getString("uniqueId")
            val communityId = community.getLong("communityId")
            communityDao.updateCommunityByUniqueId(communityId, uniqueId)

            val internalBeneficiariesArray = community.getJSONArray("internalBeneficiary")
            val internalBeneficiariesLength = internalBeneficiariesArray.length()
            for (j in 0 until internalBeneficiariesLength) {
                val beneficiary = internalBeneficiariesArray.getJSONObject(j)
                val benUniqueId = beneficiary.getString("uniqueId")
                val customerMapId = beneficiary.getLong("customerMapId")
                val beneficiaryCode = beneficiary.getString("beneficiaryCode")
                // Both updates receive the server values together with the beneficiary's uniqueId
                // and the parent community's uniqueId.
                communityDao.updateBeneficiaryByUniqueId(customerMapId, communityId, benUniqueId, uniqueId)
                communityDao.updateBeneficiaryServerIds(customerMapId, beneficiaryCode, benUniqueId, uniqueId)
            }

            // The external list is handled exactly like the internal one, and the same
            // JSONException rules apply.
            val externalBeneficiariesArray = community.getJSONArray("externalBeneficiary")
            val externalBeneficiariesLength = externalBeneficiariesArray.length()
            for (j in 0 until externalBeneficiariesLength) {
                val beneficiary = externalBeneficiariesArray.getJSONObject(j)
                val benUniqueId = beneficiary.getString("uniqueId")
                val customerMapId = beneficiary.getLong("customerMapId")
                val beneficiaryCode = beneficiary.getString("beneficiaryCode")
                communityDao.updateBeneficiaryByUniqueId(customerMapId, communityId, benUniqueId, uniqueId)
                communityDao.updateBeneficiaryServerIds(customerMapId, beneficiaryCode, benUniqueId, uniqueId)
            }
        }
    }
}
