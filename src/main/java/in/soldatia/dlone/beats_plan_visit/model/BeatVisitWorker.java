/*
 * Uploads locally saved visits to the server as a WorkManager background task. doWork reads every
 * row from the SET_BEAT_VISIT table through SetVisitDao, turns the rows into a JSON array with
 * Gson under the key "response", and queues a Volley POST. When the server answers with no isError
 * field, or with isError false, exactly the rows that were sent are deleted, so visits saved after
 * the read stay for a later run. doWork reports success as soon as the request is queued, not when
 * it completes.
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
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeatVisitWorker extends Worker {

    SetVisitDao setVisitDao;
    private SessionManager sessionManager;

    public BeatVisitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        setVisitDao = AppDatabase.getDatabase(context).setVisitDao();
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // Volley sends the request asynchronously, so this call returns right after queuing
            // it.
            makeBeatVisitRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is reported even when building the body threw, so WorkManager does not retry
        // this run.
        return Result.success();
    }

    private void makeBeatVisitRequest() throws JSONException {
        Gson gson = new Gson();
        // Snapshot of the table taken before sending; an empty table still sends an empty array.
        SetVisitModel[] setVisitList = setVisitDao.getSetVisitList();
        String setArray = gson.toJson(setVisitList);
        JSONObject jsonObject = new JSONObject();
        // Gson gives the array as JSON text, which is parsed back into a JSONArray so the body
        // becomes {"response":[...]}.
        jsonObject.put("response", new JSONArray(setArray));
        Log.e("Set Visit params ", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.fieldapp.example/mobile/beatVisit/v1.1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject res) {
                Log.e("Set Beat Visit Res ", res.toString());
                try {
                    // A response with no isError field counts as success.
                    if (!res.has("isError")) {
                        // Deletes by primary key the same array that was sent, so rows inserted
                        // while the request was in flight remain.
                        setVisitDao.deleteVisit(setVisitList);
                    } else {
                        if (!res.getBoolean("isError")) {
                            setVisitDao.deleteVisit(setVisitList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
                Log.e("Set Visit header", "" + map.keySet().toString());
                return map;
            }
        };

        // Sets a 30-second timeout with zero retries, so each run makes exactly one attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
