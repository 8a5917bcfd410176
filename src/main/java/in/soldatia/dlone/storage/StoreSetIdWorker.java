/*
 * Downloads the sets available to the logged-in user, adds them to the local database and reports
 * the outcome through local broadcasts. doWork queues the request only when the session already
 * holds a set ID. The response listener then either inserts the parsed sets and sends
 * "setIdUpdated", or sends "setUpdatesError". The error broadcast covers an isError response, an
 * empty data array, a malformed body and a network failure alike, so each queued request ends in
 * exactly one of the two broadcasts.
 */
package in.soldatia.dlone.storage;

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
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreSetIdWorker extends Worker {

    private Context context;
    SessionManager sessionManager;
    private String TAG = StoreSetIdWorker.class.getSimpleName();

    public StoreSetIdWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        // When the session's set ID is -1, nothing is requested and no broadcast is sent, though
        // the work still reports success.
        if (sessionManager.getSetId() != -1L) {
            storesetId();
        }
        // As in the module worker, success is returned before the asynchronous request finishes.
        return Result.success();
    }

    private void storesetId() {
        // The URL carries no query parameters; the user is identified only through the request
        // headers.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.service.example/mobile/SetByUserId/v1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + " Set ID Response ", response);
                        ArrayList<SetId> setIdList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Here isError must be present and true to count as an error; a
                            // missing key falls through to parsing.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {

                                Intent intent = new Intent("setUpdatesError");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                            } else {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObject = dataArray.getJSONObject(i);

                                    // Only setId and setName are read from each entry; the
                                    // remaining two constructor values are filled with empty
                                    // strings.
                                    SetId setData = new SetId(
                                            dataObject.getLong("setId"),
                                            dataObject.getString("setName"),
                                            "", ""
                                    );
                                    setIdList.add(setData);
                                }
                                // An empty list is reported as an error rather than stored, so the
                                // table is left as it was.
                                if (setIdList.size() > 0) {
                                    AppDatabase appDatabase = AppDatabase.getDatabase(context);
                                    // Rows are inserted without clearing the table first, so sets
                                    // stored earlier that are absent from this response stay in
                                    // the table.
                                    appDatabase.offlineDataDao().insertAllSet(setIdList);

                                    Intent intent = new Intent("setIdUpdated");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                } else {
                                    Intent intent = new Intent("setUpdatesError");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body sends the same setUpdatesError broadcast as the
                            // network error path below.
                            e.printStackTrace();
                            Intent intent = new Intent("setUpdatesError");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent intent = new Intent("setUpdatesError");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // One attempt with a 30 second timeout and no retries, as in the module worker.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }
}
