/*
 * Background WorkManager job that downloads survey response counters with Volley, flattens the
 * nested JSON into three row lists and stores them through the DAO's replacing bulk inserts.
 * doWork starts the request and then blocks on a one-shot latch until one of the Volley callbacks
 * releases it. The volatile flag, set only after all three inserts finish, decides between success
 * and a WorkManager retry. Row ids are numbered locally from 1 in response order on every run, so
 * each run writes over the rows at the same ids from the previous run.
 */
package `in`.soldatia.dlone.survey.storage

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import `in`.soldatia.dlone.controller.AppController
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.survey.model.CommunitySurveyCount
import `in`.soldatia.dlone.survey.model.ConsumerSurveyCount
import `in`.soldatia.dlone.survey.model.IndividualSurveyCount
import org.json.JSONObject

class SurveyCountWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {
    /**
     * Released once per request, either by the response listener's finally block or by the error
     * listener, whichever Volley calls.
     */
    private val done = java.util.concurrent.CountDownLatch(1)
    /**
     * Volatile because the Volley callback writes it and the worker thread reads it after await
     * returns.
     */
    @Volatile private var fetched = false

    override fun doWork(): Result {
        val sessionManager = SessionManager(context)
        val dao=AppDatabase.getDatabase(context).surveyCountDao()
        getResponseCounter(sessionManager,dao)
        // Waits for the Volley call to finish; a failed fetch or parse asks WorkManager to retry.
        done.await()
        return if (fetched) Result.success() else Result.retry()
    }

    private fun getResponseCounter(sessionManager: SessionManager,dao: SurveyCountDao) {
        val url = "https://api.survey-server.example/mobile/getSurveyBaseResponses/v1.1"
        Log.e("Counturl:: ",url);
        val fininshedRequest = object : StringRequest(Request.Method.GET, url, Response.Listener { response ->
            try {
            Log.e("Counter:: ",response);
            val countList=ArrayList<IndividualSurveyCount>()
            val consumerList=ArrayList<ConsumerSurveyCount>()
            val communityList=ArrayList<CommunitySurveyCount>()

            val jsonObject = JSONObject(response)
            // A response without isError is treated as a success.
            var error = false
            if (jsonObject.has("isError")) {
                error = jsonObject.getBoolean("isError")
            }
            if (!error) {
                val dataJsonObject=jsonObject.getJSONObject("data")
                // The counter runs across all surveys, so two surveys with 2 and 3 sub-surveys
                // produce ids 1 to 5.
                var individualId:Long=0
                run {
                    val individualArray = dataJsonObject.getJSONArray("individual")

                    for (i in 0 until individualArray.length()) {
                        val surveyJsonObject = individualArray.getJSONObject(i)
                        val surveyId=surveyJsonObject.getLong("surveyId")
                        val subSurveyArray = surveyJsonObject.getJSONArray("subSurveys")
                        for (j in 0 until subSurveyArray.length()) {
                            val subJsonObject = subSurveyArray.getJSONObject(j)
                            val subSurveyId = subJsonObject.getLong("subSurveyId")
                            // A missing or null count is stored as 0, not skipped.
                            val count = if (subJsonObject.has("count") && !subJsonObject.isNull("count")) subJsonObject.getInt("count") else 0
                            individualId++
                            countList.add(IndividualSurveyCount(individualId,surveyId,subSurveyId,"INDIVIDUAL",count))

                        }
                    }
                }

                var consumerId:Long=0
                run {

                    val consumerArray = dataJsonObject.getJSONArray("consumer")

                    for (i in 0 until consumerArray.length()) {
                        val surveyJsonObject = consumerArray.getJSONObject(i)
                        val surveyId=surveyJsonObject.getLong("surveyId")
                        val subSurveyArray = surveyJsonObject.getJSONArray("subSurveys")
                        for (j in 0 until subSurveyArray.length()) {
                            val subJsonObject = subSurveyArray.getJSONObject(j)
                            val subSurveyId = subJsonObject.getLong("subSurveyId")
                            // Each consumer entry becomes its own row, so a sub-survey listing 3
                            // consumers adds 3 rows and advances consumerId by 3.
                            val consumerInnerArray = subJsonObject.getJSONArray("consumers")

                            for (k in 0 until  consumerInnerArray.length()){
                                val consumerInnerJsonObject = consumerInnerArray.getJSONObject(k)
                                // A missing or null customerId is stored as -1.
                                val customerId = if (consumerInnerJsonObject.has("customerId") &&!consumerInnerJsonObject.isNull("customerId")) consumerInnerJsonObject.getLong("customerId") else -1
                                val count = if (consumerInnerJsonObject.has("count") && !consumerInnerJsonObject.isNull("count")) consumerInnerJsonObject.getInt("count") else 0
                                consumerId++
                                consumerList.add(ConsumerSurveyCount(consumerId,surveyId,subSurveyId,"CONSUMER",count,customerId))

                            }


                        }
                    }

                }

                var communityId:Long=0
                run {
                    val communityArray = dataJsonObject.getJSONArray("coummunity")

                    for (i in 0 until communityArray.length()) {
                        val surveyJsonObject = communityArray.getJSONObject(i)
                        val surveyId=surveyJsonObject.getLong("surveyId")
                        val subSurveyArray = surveyJsonObject.getJSONArray("subSurveys")
                        for (j in 0 until subSurveyArray.length()) {
                            val subJsonObject = subSurveyArray.getJSONObject(j)
                            val subSurveyId = subJsonObject.getLong("subSurveyId")
                            val count = if (subJsonObject.has("count") &&!subJsonObject.isNull("count")) subJsonObject.getInt("count") else 0
                            communityId++
                            communityList.add(CommunitySurveyCount(communityId,surveyId,subSurveyId,"COMMUNITY",count))

                        }
                    }

                }

                // The writes happen only after all three arrays parse, so an exception in any
                // array writes nothing and leaves fetched false.
                dao.insertAllIndividualCount(countList)
                dao.insertAllConsumerCount(consumerList)
                dao.insertAllCommunityCount(communityList)
                // Set after the inserts, so a failing insert, which is caught below, still ends in
                // a retry.
                fetched = true
                Log.e("ConsumerCounter:: ",consumerList.size.toString());


            }else{
                Log.e("Response Counter ","Error")
            }
            } catch (e: Exception) {
                Log.e("errorcounter:: ",e.toString())
            } finally {
                // Runs on every path: success, isError true and exceptions. Without it, doWork
                // would wait on the latch forever.
                done.countDown()
            }

        }, Response.ErrorListener { error ->
            error.printStackTrace()
            Log.e("errorcounter:: ",error.toString());
            // The error path has to release the latch too; fetched stays false, so doWork returns
            // retry.
            done.countDown()
        }) {
            // Headers are built from the current session on each call, so the token and language
            // come from the session as it is when Volley sends the request.
            override fun getHeaders(): Map<String, String> {
                val headers = HashMap<String, String>()
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken())
                headers.put("language", sessionManager.selectedLanguage)
                headers.put("lang",  sessionManager.languageId.toString() + "")
                val ipAddress = `in`.soldatia.dlone.controller.Utils.getLocalIpAddress()
                headers.put("ipAddress", ipAddress)
                Log.e("Header", " Logout params ${headers.keys}")
                return headers
            }
        }

        // This gives a 150000 ms timeout with zero Volley retries and no backoff, so a failed
        // request ends with retry from doWork and WorkManager does the retrying.
        fininshedRequest.retryPolicy = DefaultRetryPolicy(150000, 0, 0f)
        AppController.getInstance().addToRequestQueue(fininshedRequest)
    }
}
