/*
 * Background job that downloads the user's interaction messages and replaces the local chat table
 * with them. doWork queues a Volley GET only when the session has a set id other than -1. When the
 * response arrives, the listener parses the JSON, clears the table through InteractionDao and
 * inserts the new rows in one batch. Rows written here are marked synced, so SubmitChatWorker,
 * which sends only isSynced=0 rows, does not post them back.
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
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.dl_follow.controller.Utils;
import in.soldatia.dlone.interaction.models.ChatMessageModel;
import in.soldatia.dlone.interaction.models.ChatType;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInteractionWorker extends Worker {

    public static final String TAG = GetInteractionWorker.class.getSimpleName();
    private SessionManager sessionManager;
    private InteractionDao interactionDao;

    public GetInteractionWorker(Context context, WorkerParameters params) {
        super(context, params);
        sessionManager = new SessionManager(context);
        interactionDao = AppDatabase.getDatabase(context).interactionDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        // -1 counts as no set id; then no request is made and the job still reports success.
        if (sessionManager.getSetId() != -1) {
            getChatMessageRequest();
        }
        // Success is returned as soon as the request is queued. The download finishes later in
        // Volley's callback, so the work result does not show whether the fetch or the insert
        // succeeded.
        return Result.success();
    }

    private void getChatMessageRequest() {
        String url = "https://api.service.example/mobile/intractionMessages/v1.1";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            Log.i(TAG, " Response " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing isError key counts as no error; only an explicit true skips the
                // replacement and leaves the existing rows in place.
                if(!(jsonObject.has("isError") && jsonObject.getBoolean("isError"))){
                    // The table is cleared before any item is parsed. If a required field is
                    // missing, the JSONException ends the loop and nothing is inserted, so the
                    // table stays empty until the next successful run.
                    interactionDao.deleteAll();
                    ArrayList<ChatMessageModel> interactionList = new ArrayList<>();
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        ChatMessageModel model = new ChatMessageModel();
                        // interactionId, interactionType, name, type, message and creationDate are
                        // read without checks and must be present; the fields guarded by has and
                        // isNull are optional and stay unset when absent or null.
                        model.setInteractionId(object.getLong("interactionId"));

                        //set Ids
                        if(object.has("setId") && !object.isNull("setId"))
                            model.setSetIds(object.getLong("setId"));
                        if(object.has("senderId") && !object.isNull("senderId"))
                            model.setSenderId(object.getLong("senderId"));
                        if(object.has("senderType") && !object.isNull("senderType"))
                            model.setSenderType(object.getString("senderType"));
                        if(object.has("receiverId") && !object.isNull("receiverId"))
                            model.setReceiverId(object.getLong("receiverId"));
                        if(object.has("receiverType") && !object.isNull("receiverType"))
                            model.setReceiverType(object.getString("receiverType"));
                        if(object.has("receiverName") && !object.isNull("receiverName"))
                            model.setReceiverName(object.getString("receiverName"));

                        model.setInteractionType(object.getString("interactionType"));
                        model.setName(object.getString("name"));
                        model.setSendBy(object.getString("type"));
                        // The server label is matched case-insensitively against the ChatType
                        // strings, e.g. "meeting" gives MEETING_TYPE 1; a label that matches none
                        // of the four sets no chat type.
                        if(object.getString("interactionType").equalsIgnoreCase(ChatType.FOLLOW_UP)){
                            model.setChatType(ChatType.FOLLOW_UP_TYPE);
                        }
                        else if(object.getString("interactionType").equalsIgnoreCase(ChatType.MEETING)){
                            model.setChatType(ChatType.MEETING_TYPE);
                        }
                        else if(object.getString("interactionType").equalsIgnoreCase(ChatType.NOTES)){
                            model.setChatType(ChatType.NOTES_TYPE);
                        }
                        else if(object.getString("interactionType").equalsIgnoreCase(ChatType.BOT)){
                            model.setChatType(ChatType.BOT_TYPE);
                        }
                        // Marked synced because it came from the server, so getAllUnSyncedChatList
                        // will not pick it up for upload.
                        model.setIsSynced(1);
                        model.setMessage(object.getString("message"));

                        if(object.has("dateFollowUp") && !object.isNull("dateFollowUp")) {
                            model.setFollowUpDate(object.getString("dateFollowUp"));
                            // The raw timestamp is kept for storage and Utils builds a display
                            // copy; both are set only when dateFollowUp is present.
                            model.setFollowUpDisplayDate(Utils.getDateInDisplayFormatFromTimeStamp(object.getString("dateFollowUp")));
                        }
                        model.setCreationTime(object.getString("creationDate"));
                        interactionList.add(model);
                    }

                    // An empty data array inserts nothing, so the table stays empty after the
                    // clear above.
                    if(interactionList.size() > 0) {
                        interactionDao.addAllChatMessages(interactionList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Network or HTTP errors are only printed; the table is not touched, so the previous
            // rows survive.
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                return headers;
            }
        };

        // 30 second timeout with no retries and no backoff, so one failed attempt ends this run.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f
        ));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
