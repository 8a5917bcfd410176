/*
 * Background job that refreshes the locally stored surveys for the session's current set id.
 * doWork starts one authenticated GET, waits on a latch that either callback releases, and maps
 * the shared failed flag to retry or success. A good reply replaces the whole survey table with
 * the parsed projects, then sends a local "surveyStored" broadcast so listeners can reload. The
 * callbacks reset the session's survey API count to 0 on every response path; the network error
 * path does not touch it.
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
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.survey.model.ProjectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSurveyWorker extends Worker {

    private String TAG = GetSurveyWorker.class.getSimpleName();
    SessionManager sessionManager;
    /**
     * Used to reach the database and LocalBroadcastManager from the callback.
     */
    private Context context;
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set by the callbacks on a JSON, parse or network failure and read by doWork after the latch;
     * an isError reply does not set it, so that case ends in success.
     */
    private volatile boolean failed = false;

    public GetSurveyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A set id of -1 means none is stored. No request is made in that case, and the job still
        // reports success. Otherwise the job waits for the reply, and a network or parse failure
        // asks WorkManager to retry.
        if(sessionManager.getSetId() != -1) {
            getSurveyData();
            try {
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait is treated as a failure and retried.
                return Result.retry();
            }
            if (failed)
                return Result.retry();
        }
        return Result.success();
    }

    private void getSurveyData() {
        // Taken before the request is queued so the callback can use it directly.
        final SurveyDao surveyDao = AppDatabase.getDatabase(context).surveyDao();
        // The set id read here picks which set's surveys the server returns.
        String url = "https://api.survey-app.example/mobile/SurveyAndQuestion/v1?setId=" + sessionManager.getSetId();
        Log.i(TAG + "SurveyList ", url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String res) {
                        Log.i(TAG + " Survey Response ", res);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(res);
                            // A reply with isError true stores nothing and keeps the existing
                            // table, yet the worker still reports success for it.
                            if (object.has("isError") && object.getBoolean("isError"))
                                sessionManager.setSurveyApiCount(0);
                            else {
                                // The table is cleared only after "data" is read and parsed, so a
                                // failure in either step keeps the stored surveys.
                                JSONArray data = object.getJSONArray("data");
                                // Exceptions from ProjectModel parsing or from the database calls
                                // are caught here and turned into a retry.
                                try {
                                    ArrayList<ProjectModel> list = parseSurveyData(data);
                                    surveyDao.deleteAll();
                                    surveyDao.insertAll(list);
                                    sessionManager.setSurveyApiCount(0);
                                    // Sent only after the insert returns, so a receiver that reads
                                    // the table sees the new rows.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("surveyStored"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sessionManager.setSurveyApiCount(0);
                                    failed = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionManager.setSurveyApiCount(0);
                            failed = true;
                        } finally {
                            // Releases doWork on every path through the response handler, after
                            // failed has been set.
                            latch.countDown();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                failed = true;
                latch.countDown();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " +
                        sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", String.valueOf(sessionManager.getLanguageId()));
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // the session token is left out of the log
                Map<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.e(TAG + " Requested Header ", loggedHeaders.toString());
                return headers;
            }
        };
        // One attempt with a 30-second timeout; a timeout reaches onErrorResponse, which sets
        // failed.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                0));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds one ProjectModel per array element, in array order. An empty array yields an empty
     * list, which still clears the table in the caller. Errors from getJSONObject or the
     * ProjectModel constructor propagate to the caller's catch.
     */
    private ArrayList<ProjectModel> parseSurveyData(JSONArray data) throws Exception {
        ArrayList<ProjectModel> projectModels = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.getJSONObject(i);
            ProjectModel model = new ProjectModel(object);
            projectModels.add(model);
        }
        return projectModels;
    }
}
