/*
 * Fetches the relation types for the session's set id and replaces the locally stored relation
 * list with them. doWork only queues the Volley request and returns success at once, so the result
 * of the request never reaches WorkManager. A parse failure or network error is only printed, and
 * an isError response leaves the stored relations untouched.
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
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRelationWorker extends Worker {

    public static final String TAG = GetRelationWorker.class.getSimpleName();
    private Context context;
    private SessionManager sessionManager;

    public GetRelationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.context = appContext;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A set id of -1 sends no request. Success is reported either way.
        if (sessionManager.getSetId() != -1L) {
            getRelationTypesRequest();
        }
        // Returned as soon as the request is queued. The response is handled later in the
        // callback, after this work has already finished.
        return Result.success();

    }

    private void getRelationTypesRequest() {
        String requesUrl = "https://api.household-sync.example/mobile/cf/relationType/v1?setId=" + sessionManager.getSetId();
        Log.i("Country Relation List url", requesUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject rootJsonObject = null;
                        Log.i("Country Relation List ", response);
                        try {
                            rootJsonObject = new JSONObject(response);

                            if (!rootJsonObject.has("isError") || !rootJsonObject.getBoolean("isError")) {

                                // The old relations are deleted only once the response is known
                                // not to be an error, and the new list is inserted after the loop.
                                AppDatabase.getDatabase(context).offlineDataDao().deleteRelation();
                                JSONArray jSONArray = rootJsonObject.getJSONArray("data");
                                ArrayList<Relation> relationModels = new ArrayList<>();
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                                    Relation relationModel = new Relation();
                                    // id is required, so a row without it throws JSONException and
                                    // no new relations are inserted.
                                    relationModel.setId(jsonObject.getLong("id"));
                                    if (jsonObject.has("relationName") && !jsonObject.isNull("relationName"))
                                        relationModel.setRelationName(jsonObject.getString("relationName"));
                                    if (jsonObject.has("relationType") && !jsonObject.isNull("relationType"))
                                        relationModel.setRelationType(jsonObject.getString("relationType"));
                                    relationModels.add(relationModel);
                                }
                                AppDatabase.getDatabase(context).offlineDataDao().insertRelation(relationModels);
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed. No retry is requested, because doWork
                            // has already returned.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("lang", "" + sessionManager.getLanguageId());
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };

        // One attempt with a 30-second timeout. A failed request is not retried by Volley or by
        // WorkManager.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
}
