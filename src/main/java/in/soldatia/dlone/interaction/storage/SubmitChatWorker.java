/*
 * Background job that uploads locally written chat messages the server has not yet received.
 * doWork reads every row with isSynced=0, serializes the whole batch with Gson under a "response"
 * key and posts it in one Volley request. Only when the server answers does the listener mark
 * those rows synced through InteractionDao. Rows that fail to post keep isSynced=0 and are sent
 * again on the next run.
 */
package in.soldatia.dlone.interaction.storage;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitChatWorker extends Worker {

    final String TAG = SubmitChatWorker.class.getSimpleName();
    private SessionManager sessionManager;
    InteractionDao interactionDao;

    public SubmitChatWorker(Context context, WorkerParameters params) {
        super(context, params);
        sessionManager = new SessionManager(context);
        interactionDao = AppDatabase.getDatabase(context).interactionDao();
    }

    @NonNull
    @Override
    public Result doWork() {

        ArrayList<ChatMessageModel> chatModels = (ArrayList<ChatMessageModel>) interactionDao.getAllUnSyncedChatList();
        // With nothing pending, no request is made.
        if(chatModels.size() > 0) {
            try {
                submitChatRequest(chatModels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reported as success once the request is queued; the outcome is known only in the Volley
        // callbacks.
        return Result.success();
    }

    private void submitChatRequest(final ArrayList<ChatMessageModel> list) throws JSONException {
        Gson gson = new Gson();
        // Gson turns each model into a JSON object, and the array is wrapped as {"response":
        // [...]} for the post body.
        String data = gson.toJson(list);

        JSONObject param = new JSONObject();
        param.put("response", new JSONArray(data));
        Log.e(TAG," Submit Chat Params "+data+" "+param);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.service.example/mobile/intractionMessages/v1.1"
                , param
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG," Chat worker Res "+response);
                // The captured list is exactly the batch that was sent, so rows added after the
                // query are not marked and go out on a later run; each update uses the row's local
                // id.
                for(int i = 0; i < list.size(); i++){
                    list.get(i).setIsSynced(1);
                    interactionDao.updateSyncStatus(list.get(i).getId());
                }

                Log.e("Updated Rows ", "success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error nothing is marked, so the same rows are resent next time; with zero
                // retries in the policy below, there is no second attempt in this run.
                error.printStackTrace();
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

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f
        ));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }
}
