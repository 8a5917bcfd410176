/*
 * Fetches per-customer community type counts from the server and replaces the stored beneficiary
 * counts with them. doWork only puts a Volley GET on the app-wide queue and returns at once, and
 * the response listener does the rest later. The listener checks the isError flag and hands the
 * data array to parseData. parseData builds one CommunityBeneficiaryCount per customer and
 * rewrites the table through communityDao. SessionManager values are read into the headers each
 * time Volley asks for them.
 */
package `in`.soldatia.dlone.community.workers

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import `in`.soldatia.dlone.community.models.CommunityBeneficiaryCount
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.controller.Utils
import `in`.soldatia.dlone.survey.storage.AppDatabase

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetCommunityBenificiaryCountWorker (val context: Context, workerParameters: WorkerParameters) : Worker(context,workerParameters){

    val sessionManager = SessionManager(context)
    val TAG: String = GetCommunityBenificiaryCountWorker::class.java.simpleName
    /**
     * The DAO is obtained once, when the worker is built, and is used by parseData to clear and
     * refill the table.
     */
    val communityDao = AppDatabase.getDatabase(context).communityDao()

    /**
     * WorkManager sees success whatever later happens to the request, because the response arrives
     * only after this method has returned.
     */
    override fun doWork(): Result {
        makeDataRequest()
        return Result.success()
    }


    private fun makeDataRequest() {
        val requestURL: String = "https://api.community-app.example/mobile/getCommunityTypeCount/v1"
        Log.e(TAG,"CommunityURLSCOUNT : "+requestURL)
        val listener = Response.Listener<String> { response ->


            Log.e(TAG," CommunityResponse : "+ response)
            // The table is replaced only after the whole body has been parsed.
            try {
                val jsonObject = JSONObject(response)

                // A missing isError key counts as success. Only an explicit true skips parsing,
                // which leaves the stored rows as they were.
                if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                    //Error hapenn
                    Log.e(GetCommunityConfWorker.TAG,"Error while fetching community Data")
                } else {
                    //Getting the data
                    val data = jsonObject.getJSONArray("data")
                    // If data is missing or is not an array, getJSONArray throws and the catch
                    // below logs it.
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

        // The anonymous subclass exists only to supply headers. getHeaders runs when Volley sends
        // the request, so session values are read at that moment.
        val stringRequest = object : StringRequest(Method.GET, requestURL, listener, errorListener) {
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", "JWT " + sessionManager.sessionToken)
                headers.put("language", sessionManager.selectedLanguage)
                headers.put("lang", sessionManager.languageId.toString() + "")
                headers.put("ipAddress", Utils.getLocalIpAddress())
                // Logs every header except Authorization.
                Log.e(TAG, " Logout paramscomm ${headers.filterKeys { it != "Authorization" }}")
                return headers
            }

        }

        // The timeout is 150000 ms, with zero retries and a zero backoff multiplier. That means a
        // single attempt that waits up to 150 seconds.
        stringRequest.retryPolicy = DefaultRetryPolicy(150000, 0, 0f)

        AppController.getInstance().addToRequestQueue(stringRequest)
    }


    /**
     * Builds one row per customer from its communityTypeCount array. A Village entry sets the
     * village id and count, and a Couple entry sets the couple ones. Entries with any other type,
     * or with no communityType, are skipped, and a repeated type overwrites the earlier one. For
     * example, [{Village, cusCommId 5, typeCount 12}, {Couple, cusCommId 7, typeCount 3}] gives
     * villageCount 12 and coupleCount 3. Fields with no matching entry keep the model's defaults.
     */
    private fun parseData(data: JSONArray) {

        val list = ArrayList<CommunityBeneficiaryCount>()

        for (i in 0 until data.length()) {
            val customer = data.getJSONObject(i)
            val jsonArray = customer.getJSONArray("communityTypeCount")

            val communityBeneficiaryCount = CommunityBeneficiaryCount()

            communityBeneficiaryCount.customerId = customer.getLong("customerId")
            communityBeneficiaryCount.villageId = customer.getLong("villageId")

            for (j in 0 until jsonArray.length()) {
                val typeCountObject = jsonArray.getJSONObject(j)

                if (typeCountObject.has("communityType")) {

                    if (typeCountObject.getString("communityType") == "Village") {
                        communityBeneficiaryCount.commonVillageId = typeCountObject.getInt("cusCommId")
                        communityBeneficiaryCount.villageCount = typeCountObject.getInt("typeCount")

                    } else if (typeCountObject.getString("communityType") == "Couple") {
                        communityBeneficiaryCount.commonCoupleId = typeCountObject.getInt("cusCommId")
                        communityBeneficiaryCount.coupleCount = typeCountObject.getInt("typeCount")

                    }

                }
            }
            list.add(communityBeneficiaryCount)
            // This is the running total, logged once per customer.
            Log.e(TAG,"DataCountCommu : "+ list.size)
        } //Adding data to database
            // All rows go in with one insert after the loop. A JSONException in any customer
            // propagates to the listener's catch, so nothing is cleared or inserted.
            communityDao.clearBeneficiaryCont()
            communityDao.insertCommunityBeneficiaryCount(list)




    }

}
