/*
 * Background job that downloads the education types for the session's set and replaces the rows
 * held by the education DAO. doWork queues a Volley GET with headers taken from the session. The
 * response handler deletes all stored types, maps each data entry's id and educationType into an
 * EducationType, and inserts the list in one batch.
 */
package in.soldatia.dlone.household.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.EducationType;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEducationWorker extends Worker {
    public static final String TAG = GetEducationWorker.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;

    public GetEducationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The request asks for the session's set, and runs unless that is -1. Success is returned
        // once the request is queued, before any response.
        if (sessionManager.getSetId() != -1) {
            getEducationTypeRequest();
        }
        return Result.success();
    }

    private void getEducationTypeRequest() {
        String url = "https://api.fieldapp.example/mobile/cf/educationType/v1?setId=" + sessionManager.getSetId();
        Log.i("EducationType ", url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Country List ", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // An isError response only logs, and the existing education types are kept.
                    if (jObj.has("isError") && jObj.getBoolean("isError")) {
                        Log.i(TAG, "Failed To Fetch Education Type");
                    } else {
                        // The delete runs before the data array is read. A missing data key, or an
                        // entry lacking id or educationType, therefore throws JSONException with
                        // the table already empty, and nothing is inserted.
                        AppDatabase.getDatabase(context).educationDao().deleteEducationType();
                        ArrayList<EducationType> educationTypeArrayList = new ArrayList<>();
                        JSONArray dataJsonArray = jObj.getJSONArray("data");

                        // Example: data holding two entries with ids 1 and 2 yields a two-element
                        // list. An empty array still clears the table and inserts nothing.
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                            EducationType educationType = new EducationType();
                            educationType.setId(dataJsonObject.getLong("id"));
                            educationType.setEducationType(dataJsonObject.getString("educationType"));
                            educationTypeArrayList.add(educationType);
                        }
                        // The batch insert runs in one transaction with replace on conflict, so a
                        // later entry with the same key as an earlier one overwrites it.
                        AppDatabase.getDatabase(context).educationDao().insertEducationTypes(educationTypeArrayList);

                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, because the work has already been reported as
                    // successful.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are printed and not retried.
                error.printStackTrace();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Built each time Volley asks for headers, so the token and language in effect at
                // send time are used. lang is the numeric language id as text.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Sets a 30000 ms timeout, no retries and no backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

}
