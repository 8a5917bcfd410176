/*
 * Fetches the user's storage credentials in the background and keeps them in the session. doWork
 * sends the request only when the session's set id is not -1, then reports success at once, before
 * any reply arrives, so WorkManager never retries based on the network outcome. The request runs
 * on the app-wide Volley queue. Its listener parses the reply and writes the first key and secret
 * through the same SessionManager that supplies the request headers.
 */
package in.soldatia.dlone.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AWSWorker extends Worker {

    private Context context;
    private String TAG = AWSWorker.class.getSimpleName();
    /**
     * Built once per worker in the constructor and shared by doWork, the response listener and
     * getHeaders.
     */
    SessionManager sessionManager;

    public AWSWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager  = new SessionManager(context);

    }

    @NonNull
    @Override
    public Result doWork() {

        if (sessionManager.getSetId() != -1) {
            getAwsCredRequest();
        }
        // The request is only queued here, so success is returned even if the call later fails.
        return Result.success();
    }

    private void getAwsCredRequest() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.app.example/mobile/loginDetail/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response carries the AWS key and secret, so its body is not logged
                Log.e(TAG, "awsresponse received");

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with isError true is ignored, and the stored credentials stay as
                    // they were.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {

                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first element is read; an empty array stores nothing.
                        if (jsonArray.length() > 0) {
                            JSONObject awsObject = jsonArray.getJSONObject(0);
                            // A missing awsKey or awsSecret throws JSONException, which is caught
                            // below, so nothing is stored.
                            sessionManager.setAwsCred(awsObject.getString("awsKey"), awsObject.getString("awsSecret"));
                        }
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
                Map<String, String> header = new HashMap<>();
                // Volley calls getHeaders when it sends the request, so the token and language are
                // read at that moment, not when the worker starts.
                header.put("Authorization", "JWT " + sessionManager.getSessionToken());
                header.put("language", sessionManager.getSelectedLanguage());
                header.put("lang", sessionManager.getLanguageId() + "");
                header.put("ipAddress", Utils.getLocalIpAddress());

                return header;
            }
        };

        // A 30000 ms timeout, zero retries and a backoff multiplier of 0, so the call is tried
        // exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);

    }
}
