/*
 * Downloads two lists one after the other as a background task and stores the raw response text in
 * SessionManager. doWork queues a GET for the beat workforce. Only when that answer parses as a
 * JSON object and is not flagged as an error is it stored and the purpose-list GET queued. The
 * purpose response is stored under the same rule. setStoreVisitCount(0) runs on every parsed or
 * unparseable answer to the purpose request and on a failed workforce answer, but never after a
 * network error. The worker reports success right after queuing the first request.
 */
package in.soldatia.dlone.beats_plan_visit.model;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBeatVisitWorker extends Worker {
    public static final String TAG = GetBeatVisitWorker.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;

    public GetBeatVisitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Only queues the request; the responses arrive later on Volley's callback.
        getBeatWorkforce();
        return Result.success();
    }

    private void getBeatWorkforce() {
        // The whole body is kept as a string, and it is parsed here only to read isError.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.fieldapp.example/mobile/beatWorkforce/v1?inputId=USER", res -> {
            try {
                JSONObject object = new JSONObject(res);
                // A body with no isError field is handled the same way as isError false.
                if (object.has("isError")) {
                    if (object.getBoolean("isError")) {
                        // A flagged error leaves the stored workforce unchanged and skips the
                        // purpose request.
                        sessionManager.setStoreVisitCount(0);
                    } else {
                        sessionManager.setBeatWorkforce(res);
                        // The purpose list is requested only after the workforce has been stored,
                        // so within this worker the two requests never overlap.
                        getPurposeList();
                    }
                } else {
                    sessionManager.setBeatWorkforce(res);
                    getPurposeList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object also skips the purpose request.
                sessionManager.setStoreVisitCount(0);
            }
        }, error -> error.printStackTrace()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "JWT " + sessionManager.getSessionToken());
                map.put("language", sessionManager.getSelectedLanguage());
                map.put("lang", "" + sessionManager.getLanguageId());
                map.put("ipAddress", Utils.getLocalIpAddress());
                // only header names are logged so the session token stays out of the log
                Log.i(TAG, " Logout params " + map.keySet().toString());
                return map;
            }
        };

        // Sets a 30-second timeout with zero retries, so each run makes exactly one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void getPurposeList() {
        Log.e(TAG, "Purpose list url " + "https://api.fieldapp.example/mobile/PurposeName/v1?inputId=Beat");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.fieldapp.example/mobile/PurposeName/v1?inputId=Beat" , res -> {
            Log.e(TAG, "Beat Purpose res " + res);
            try {
                JSONObject object = new JSONObject(res);
                if (object.has("isError")) {
                    // Unlike the workforce request, every parsed answer here resets the count,
                    // whether it is a success or an error.
                    if (object.getBoolean("isError")) {
                        sessionManager.setStoreVisitCount(0);
                    }else {
                        sessionManager.setBeatPurpose(res);
                        sessionManager.setStoreVisitCount(0);
                    }
                } else {
                    sessionManager.setBeatPurpose(res);
                    sessionManager.setStoreVisitCount(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sessionManager.setStoreVisitCount(0);
            }
        }, error -> error.printStackTrace()) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "JWT " + sessionManager.getSessionToken());
                map.put("language", sessionManager.getSelectedLanguage());
                map.put("lang", "" + sessionManager.getLanguageId());
                map.put("ipAddress", Utils.getLocalIpAddress());
                // only header names are logged so the session token stays out of the log
                Log.i(TAG, " Beat Purpose params " + map.keySet().toString());
                return map;
            }
        };

        // Uses the same single-attempt 30-second policy as the workforce request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
