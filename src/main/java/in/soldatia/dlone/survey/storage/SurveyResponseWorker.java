/*
 * Uploads the survey responses held in the local database and tells the rest of the app how the
 * sync went, through local broadcasts. doWork calls submitSurveyResponse, which reads every row
 * and builds one request entry and one hash key per row. checkHashcodeExist posts the keys, and
 * its reply goes to updateSurveySubmitRequest, which drops the entries the server already holds.
 * makeSurveySubmitRequest then copies the payload to a Stitch collection and posts it. Each
 * network step runs inside the previous step's Volley callback. The location, time and object
 * fields are shared instance state that the loop overwrites once per row.
 */
package in.soldatia.dlone.survey.storage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.mongodb.stitch.android.core.auth.StitchUser;
import com.mongodb.stitch.core.auth.providers.anonymous.AnonymousCredential;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker that uploads every locally stored survey response. It first asks the server which hash
 * codes it already holds, then posts the rest and clears the rows it read once the server accepts
 * them.
 */
public class SurveyResponseWorker extends Worker {

    /**
     * Used as the log tag for the request headers.
     */
    private String TAG = SurveyResponseWorker.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;
    /**
     * After the loop these hold the values of the last row processed, and
     * makeSurveySubmitRequest's headers read them then. The headers therefore describe only the
     * final row, or these defaults when there were no rows.
     */
    private Double lat = 0.0, lng = 0.0, altitude = 0.0, accuracy = 0.0;
    private String startTime = "", endTime = "", hashCode = "", wfCode = "";
    /**
     * A value of 1 sends the stored location in the submit headers; any other value sends "0.0"
     * for all four location headers.
     */
    private int locationSwitch = 1;
    /**
     * Reset to null for each row, so a row with no household or beneficiary does not carry over
     * the previous row's object.
     */
    private JSONObject houseHold = null, beneficiary = null;
    private String latLngs = "";
    /** The rows read for this run. Only these are cleared once the server has them. */
    private SurveyResponseEntity[] storedResponses = new SurveyResponseEntity[0];

    /**
     * SessionManager is built once from the application context and supplies the token, language
     * and workforce id read later in the callbacks.
     */
    public SurveyResponseWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        context = appContext;
        sessionManager = new SessionManager(context);
    }

    @Override
    public Result doWork() {
        // The requests are only queued here and finish later on Volley's callbacks, so doWork
        // returns success before any upload result is known. A JSONException is reported to Sentry
        // and still ends in success.
        try {
            submitSurveyResponse();
        } catch (JSONException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }


    /**
     * Rows go through Gson into a JSON array so each field can be read by name. For example, two
     * rows with hash codes h1 and h2 give two request entries and the keys
     * [{"key":"h1"},{"key":"h2"}].
     */
    private void submitSurveyResponse() throws JSONException {
        JSONObject checkReqObj = new JSONObject();
        checkReqObj.put("type", "SURVEY");
        JSONArray keysArray = new JSONArray();
        SurveyResponseDao responseDao = AppDatabase.getDatabase(context).responseDao();
        // Kept for the final delete. That delete removes exactly these rows, not a fresh read, so
        // rows stored while the upload runs survive.
        storedResponses = responseDao.getAll();
        String responses = new Gson().toJson(storedResponses);

        JSONArray surveyResponseArray = new JSONArray();

        // A parse error on any row ends the loop. Entries built up to that row are still passed
        // on, but "keys" is then never added to checkReqObj.
        try {
            JSONArray surveyResponseList = new JSONArray(responses);
            JSONObject surveyResponse = new JSONObject();
            for (int i = 0; i < surveyResponseList.length(); ++i) {
                surveyResponse = surveyResponseList.getJSONObject(i);

                lat = surveyResponse.getDouble("lat");
                lng = surveyResponse.getDouble("lng");
                altitude = surveyResponse.getDouble("altitude");
                accuracy = surveyResponse.getDouble("accuracy");

                locationSwitch = surveyResponse.getInt("locationSwitch");

                startTime = surveyResponse.getString("startTime");
                endTime = surveyResponse.getString("endTime");
                hashCode = surveyResponse.getString("hashCode");

                JSONObject reqSurveyResponse = new JSONObject();
                houseHold = null;
                beneficiary = null;
                wfCode = "";
                // wfCode is optional and defaults to the empty string.
                if (surveyResponse.has("wfCode"))
                    wfCode = surveyResponse.getString("wfCode");

                // The stored "response" field is itself JSON text and is parsed into an array
                // here.
                JSONArray response = new JSONArray(surveyResponse.getString("response"));

                // A missing key, a JSON null and the literal text "null" all leave houseHold null.
                // Any other value is parsed as a JSON object.
                if (surveyResponse.has("houseHold")) {
                    if (!surveyResponse.isNull("houseHold"))
                        if (!surveyResponse.getString("houseHold").equalsIgnoreCase("null")) {
                            houseHold = new JSONObject(surveyResponse.getString("houseHold"));
                        }
                }

                if (surveyResponse.has("beneficiary")) {
                    if (!surveyResponse.isNull("beneficiary"))
                        if (!surveyResponse.getString("beneficiary").equalsIgnoreCase("null")) {
                            beneficiary = new JSONObject(surveyResponse.getString("beneficiary"));
                        }
                }

                reqSurveyResponse.put("response", response);
                reqSurveyResponse.put("startTime", startTime);
                reqSurveyResponse.put("endTime", endTime);
                reqSurveyResponse.put("lat", lat);
                reqSurveyResponse.put("lng", lng);
                reqSurveyResponse.put("accuracy", accuracy);
                reqSurveyResponse.put("altitude", altitude);
                // org.json's put removes the key when the value is null, so an entry without a
                // household or beneficiary simply lacks that field.
                reqSurveyResponse.put("houseHold", houseHold);
                reqSurveyResponse.put("beneficiary", beneficiary);
                reqSurveyResponse.put("hashCode", hashCode);
                reqSurveyResponse.put("wfCode", wfCode);
                surveyResponseArray.put(reqSurveyResponse);

                // The key list follows the entries in the same order and uses each row's hash code
                // as the key.
                JSONObject keyObj = new JSONObject();
                keyObj.put("key", hashCode);
                keysArray.put(keyObj);
            }
            checkReqObj.put("keys", keysArray);
        } catch (JSONException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

        // This object is only logged; the payload actually sent is rebuilt after filtering.
        JSONObject reqObj = new JSONObject();
        reqObj.put("response", surveyResponseArray);
        Log.e("Survey Submit ", reqObj.toString());

        checkHashcodeExist(checkReqObj, surveyResponseArray, responseDao);
    }

    /**
     * Posts {"type":"SURVEY","keys":[...]} and hands the returned data.keys to the filter step. On
     * a network error the failure is only reported to Sentry, and no sync error is broadcast.
     * Nothing is submitted, so the rows stay stored for the next run.
     */
    private void checkHashcodeExist(JSONObject checkReqObj, JSONArray surveyResponseArray, SurveyResponseDao responseDao) {
        Log.e("hashcode request ", checkReqObj.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.survey-platform.example/mobile/getHashKeyStatus", checkReqObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("Check Hashcode Res", response.toString());
                try {

                    // If "data" or "keys" is missing, the JSONException stops the chain here and
                    // nothing is submitted.
                    JSONObject data = response.getJSONObject("data");
                    JSONArray keys = data.getJSONArray("keys");
                    updateSurveySubmitRequest(keys, surveyResponseArray, responseDao);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Sentry.captureException(e);
                }

            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Sentry.captureException(error);

            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The header values are read from SessionManager when Volley builds the request.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());

                // Keep the session token out of the log
                Map<String, String> logHeaders = new HashMap<String, String>(headers);
                logHeaders.remove("Authorization");
                Log.e(TAG, " Header " + logHeaders.toString());

                return headers;
            }
        };

        // A 30-second timeout with zero retries gives one attempt per run.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * For each entry, every key is scanned, and the entry's index is recorded when isExist is true
     * and the key equals its hashCode, ignoring case. For example, entries [h1,h2,h3] with h2
     * marked as existing give indexes [1], leaving [h1,h3]. Each key object must carry both
     * "isExist" and "key", or the JSONException ends the chain.
     */
    private void updateSurveySubmitRequest(JSONArray keys, JSONArray surveyResponseArray, SurveyResponseDao responseDao) throws JSONException {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int j = 0; j < surveyResponseArray.length(); ++j) {
            JSONObject surveyResJsonObject = surveyResponseArray.getJSONObject(j);
            for (int i = 0; i < keys.length(); ++i) {
                JSONObject c = keys.getJSONObject(i);
                if (c.getBoolean("isExist") && c.getString("key").equalsIgnoreCase(surveyResJsonObject.getString("hashCode"))) {
                    indexes.add(j);
                }
            }
        }

        // Remove from the end so earlier removals don't shift later indexes
        for (int i = indexes.size() - 1; i >= 0; i--) {
            surveyResponseArray.remove(indexes.get(i));
        }
        Log.e("Final Survey request ", surveyResponseArray.toString());
        // This is called even when every entry was removed, in which case an empty response array
        // is posted.
        makeSurveySubmitRequest(surveyResponseArray, responseDao);
    }


    /**
     * Wraps the entries as {"response":[...]} and posts them. A reply without "isError", or with
     * it false, counts as success. On success every row read at the start is deleted, including
     * rows left out because the server already had them.
     */
    private void makeSurveySubmitRequest(JSONArray surveyResponseArray, SurveyResponseDao responseDao) throws JSONException {


        Log.e("Survey URL Main ", "https://api.survey-platform.example/mobile/submitSurveyQuestions/v1.1");

        final JSONObject reqObj = new JSONObject();
        reqObj.put("response", surveyResponseArray);

        //Insert into Mongo DB
        insertMongoDoc(reqObj);

        // The Stitch insert above runs on its own task chain, so its outcome does not affect the
        // upload or the delete.
        Log.e("Survey Submit ", reqObj.toString());


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.survey-platform.example/mobile/submitSurveyQuestions/v1.1", reqObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("Survey Response ", response.toString());

                    if (response.has("isError") && response.getBoolean("isError")) {
                        // Error Message
                        sendSyncError(response.getString("msg"));

                    } else { // Submitted Successfully
                        // Clear the rows that were sent and notify listeners. A response
                        // stored meanwhile stays for the next run.
                        responseDao.delete(storedResponses);

                        // Sent only after the delete call, so listeners see the cleared table.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("surveySynced"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendSyncError("JSON Parsing Error");
                    Sentry.captureException(e);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // When the error has no message, concatenation with "" sends the text "null".
                sendSyncError(error.getMessage() + "");
                Sentry.captureException(error);
            }
        }) {

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // These time and location fields hold the last row's values, so the headers
                // describe that row even when several entries are sent.
                headers.put("startTime", startTime);
                headers.put("endTime", endTime);
                // If the last row's switch is not 1, zeros replace the real coordinates.
                if (locationSwitch == 1) {
                    headers.put("lat", "" + String.valueOf(lat));
                    headers.put("lng", "" + String.valueOf(lng));
                    headers.put("altitude", "" + String.valueOf(altitude));
                    headers.put("accuracy", "" + String.valueOf(accuracy));
                } else {
                    headers.put("lat", "0.0");
                    headers.put("lng", "0.0");
                    headers.put("altitude", "0.0");
                    headers.put("accuracy", "0.0");
                }

                // Keep the session token out of the log
                Map<String, String> logHeaders = new HashMap<String, String>(headers);
                logHeaders.remove("Authorization");
                Log.e(TAG + " Requested Header ", logHeaders.toString());

                return headers;
            }
        };

        // This uses the same single-attempt policy as the hash check.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process see the
     * "syncedError" intent and its message.
     */
    private void sendSyncError(String message) {
        Intent intent = new Intent("syncedError");
        intent.putExtra("syncErrorMessage", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Signs in anonymously on every call, then inserts one document holding the user id, the
     * workforce id and the whole payload as a string. It then reads up to 100 documents owned by
     * the current user only so they can be logged.
     */
    private void insertMongoDoc(final JSONObject surveyResJsonArray){
        AppController.stitchClient.getAuth().loginWithCredential(new AnonymousCredential()).continueWithTask(
                (Task<StitchUser> task) -> {
                    if (!task.isSuccessful()) {
                        Log.e("STITCH", "Login failed!");
                        // Throwing fails this task, so the next step sees the failure and rethrows
                        // it. The final listener then reports it.
                        throw task.getException();
                    }

                    final Document doc = new Document();
                    doc.put("owner_id", task.getResult().getId());
                    doc.put("Wf Id",sessionManager.getWorkforceId());
                    doc.put("Survey Data", surveyResJsonArray.toString());

                    return AppController.getMongoCollection().insertOne(doc);
                }
        ).continueWithTask(task -> {

                    if (!task.isSuccessful()) {
                        Log.e("STITCH", "Update failed!");
                        throw task.getException();
                    }

                    final List<Document> docs = new ArrayList<>();
                    // The query filters on the id of the user currently signed in to the Stitch
                    // client.
                    return AppController.getMongoCollection().find(
                            new Document("owner_id",
                                    AppController.stitchClient.getAuth().getUser().getId()))
                            .limit(100)
                            .into(docs);
                }
        ).addOnCompleteListener(task -> {
                    // The result is only logged; nothing else depends on it.
                    if (task.isSuccessful()) {
                        Log.d("STITCH", "Found docs: " + task.getResult().toString());
                    } else {
                        Log.e("STITCH", "Error: " + task.getException().toString());
                        task.getException().printStackTrace();
                        Sentry.captureException(task.getException());
                    }
                });
    }

}
