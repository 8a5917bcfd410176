/*
 * Background WorkManager job that sends an edited workforce record to the server as a JSON PUT
 * through the app's shared Volley queue. The record arrives as a JSON string under the input key
 * "workforce". On a response without a true isError flag, its wfId goes out in a local
 * "workforceUpdate" broadcast to receivers in the same process. doWork only enqueues the request
 * and returns success at once, so the job's result does not reflect the server's answer, and
 * failures are only logged.
 */
package in.soldatia.dlone.network;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditWorkforceWorker extends Worker {
    private Context context;
    /**
     * Supplies the token and language values sent as headers.
     */
    private SessionManager sessionManager;

    public EditWorkforceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        sessionManager = new SessionManager(context);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NonNull
    @Override
    public Result doWork() {
        // Input that is not valid JSON is printed here and the job still reports success.
        try {
            makeEditRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Result.success();
    }

    private void makeEditRequest() throws JSONException {
        // Parsed up front and sent unchanged as the request body.
        JSONObject jsonObject = new JSONObject(getInputData().getString("workforce"));
        JsonObjectRequest jsonObjectRequestWorks = new JsonObjectRequest(
                Request.Method.PUT,"https://api.service.example/mobile/wf/createWorkforce/v1" , jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Edit Response ",response.toString());
                        try {
                            // A response with no isError key counts as success.
                            if(response.has("isError") && response.getBoolean("isError")){
                                Log.e("Edit Response ","Fail");
                            }else{
                                Log.e("Edit Response ","Success");
                                // The input is parsed again to read wfId; a record without wfId
                                // throws JSONException, which is printed, and no broadcast is
                                // sent.
                                JSONObject jsonObject = new JSONObject(getInputData().getString("workforce"));
                                String workforceId = jsonObject.getString("wfId");
                                Intent intent = new Intent("workforceUpdate");
                                intent.putExtra("workforceId",workforceId);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built when Volley sends the request, so the session's values at that moment are
                // used.
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("lang", sessionManager.getLanguageId() + "");
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };
        // A 30 s timeout with zero retries and backoff multiplier 0 means a slow server gives one
        // error callback and no second attempt.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                0f);
        jsonObjectRequestWorks.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequestWorks);
    }
}
