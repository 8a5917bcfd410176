/*
 * Background job that downloads reference types, from the reply's Influencer and Self arrays, and
 * saves them into the REFERENCE_TYPE table. doWork queues an authenticated GET on the app's shared
 * request queue and blocks on a one-shot latch. The response or error callback records the outcome
 * in the volatile succeeded flag and releases the latch, and doWork then turns that flag into
 * success or a retry. Parsed rows are gathered in the list field and written in one insertAll
 * call, which overwrites conflicting rows rather than failing.
 */
package in.soldatia.dlone.survey.storage;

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
import in.soldatia.dlone.survey.model.ReferenceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInfluenceWorker extends Worker {

    private String TAG = GetInfluenceWorker.class.getSimpleName();
    private SessionManager sessionManager;
    /**
     * Rows built from one response; cleared at the start of parsing, then filled from the
     * Influencer array and after it the Self array.
     */
    ArrayList<ReferenceType> list = new ArrayList<>();
    private ReferenceDao referenceDao;
    /**
     * Released by whichever callback runs, so doWork stops waiting once the request ends.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    /**
     * Written on the callback side and read by doWork after the latch. It stays false for a
     * non-success status, a JSON error or a network error, and each of those ends in a retry.
     */
    private volatile boolean succeeded;

    public GetInfluenceWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        sessionManager = new SessionManager(context);
        AppDatabase db = AppDatabase.getDatabase(context);
        referenceDao = db.referenceDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        // The request is queued here and the job waits until the response or error has been
        // handled, so the result says whether the fetch and the insert worked.
        getInfluenceData();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the stop stays visible to WorkManager, then asks for
            // a retry.
            Thread.currentThread().interrupt();
            return Result.retry();
        }
        return succeeded ? Result.success() : Result.retry();
    }

    private void getInfluenceData() {
        String url = "https://api.survey-app.example/mobile/cf/influencerType/v1";
        Log.i("Influence Type List ", url);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                Log.i("Response influence ", url);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without status, or with any status other than success (case
                    // ignored), writes nothing and leaves succeeded false.
                    if (jsonObject.has("status") && jsonObject.getString("status")
                            .equalsIgnoreCase("success")) {
                        list.clear();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("Influencer");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ReferenceType referenceType = new ReferenceType();
                            referenceType.setRelationTypeId(object.getLong("relationTypeId"));
                            referenceType.setRelationName(object.getString("relationName"));
                            // The JSON key referenceName fills the referenceType field, which is
                            // the column ReferenceDao.getAllReference filters on.
                            referenceType.setReferenceType(object.getString("referenceName"));
                            referenceType.setReferenceTypeId(object.getLong("referenceTypeId"));
                            list.add(referenceType);
                        }

                        // Self entries go into the same list after the Influencer ones. If either
                        // array or any listed key is missing, getJSONArray or getLong throws, and
                        // nothing is inserted even if some rows were already built.
                        JSONArray selfArray = data.getJSONArray("Self");
                        for (int i = 0; i < selfArray.length(); i++) {
                            JSONObject object = selfArray.getJSONObject(i);
                            ReferenceType reference = new ReferenceType();
                            reference.setRelationTypeId(object.getLong("relationTypeId"));
                            reference.setRelationName(object.getString("relationName"));
                            reference.setReferenceType(object.getString("referenceName"));
                            reference.setReferenceTypeId(object.getLong("referenceTypeId"));
                            list.add(reference);

                        }
                        // Reached only after both arrays have been parsed, so a partly built list
                        // is never stored; all rows go in one transaction.
                        referenceDao.insertAll(list);
                        succeeded = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the latch is released on every path through the response
                    // handler, including exceptions other than JSONException.
                    latch.countDown();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                latch.countDown();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", String.valueOf(sessionManager.getLanguageId()));
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // the session token is left out of the log
                Map<String, String> loggedHeaders = new HashMap<>(headers);
                loggedHeaders.remove("Authorization");
                Log.i(TAG, " Logout params " + loggedHeaders.toString());
                return headers;
            }
        };
        // 30-second timeout, no Volley retries and no backoff; repeated attempts come only from
        // WorkManager rescheduling after Result.retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                0));
        AppController.getInstance().addToRequestQueue(request);

    }
}
