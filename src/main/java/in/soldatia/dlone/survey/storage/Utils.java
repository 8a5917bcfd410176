/*
 * Schedules the app's background sync jobs and makes two direct HTTP fetches for the signed-in
 * session. Most static methods build a WorkManager one-time request for a worker class, usually
 * requiring a connected network. Each request is either enqueued plainly or under a unique name,
 * so a new call replaces or appends to the earlier one. The two Volley requests, in one storeSetId
 * overload and in storeModules, send session headers and parse the JSON body. They write rows
 * through the Room DAO and, in storeSetId and on success in storeModules, report the outcome with
 * local broadcasts. An image helper and a list helper that drops duplicate customer ids complete
 * the set.
 */
package in.soldatia.dlone.survey.storage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.model.GetBeatVisitWorker;
import in.soldatia.dlone.community.models.Beneficiary;
import in.soldatia.dlone.community.workers.CreateCommunityWorker;
import in.soldatia.dlone.community.workers.GetCommunityBenificiaryCountWorker;
import in.soldatia.dlone.community.workers.GetCommunityConfWorker;
import in.soldatia.dlone.community.workers.GetCommunityLimitWorker;
import in.soldatia.dlone.community.workers.GetCommunityWorker;
import in.soldatia.dlone.community.workers.InsertCommunityCountWorker;
import in.soldatia.dlone.community.workers.PostCMAttendanceDataWorker;
import in.soldatia.dlone.community.workers.UpdateCommunityCountWorker;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.household.storage.CreateBeneficiaryWorker;
import in.soldatia.dlone.household.storage.GetAreaWorker;
import in.soldatia.dlone.household.storage.GetDocumentWorker;
import in.soldatia.dlone.household.storage.GetEducationWorker;
import in.soldatia.dlone.household.storage.GetRelationWorker;
import in.soldatia.dlone.household.storage.HouseHoldWorker;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.interaction.storage.GetInteractionWorker;
import in.soldatia.dlone.interaction.storage.SubmitChatWorker;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.spotsale.storage.GetProductWorker;
import in.soldatia.dlone.storage.AWSWorker;
import in.soldatia.dlone.storage.FileSyncWorker;
import in.soldatia.dlone.storage.MongoWorker;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.storage.StorageWorker;
import in.soldatia.dlone.storage.StoreModuleWorker;
import in.soldatia.dlone.storage.StoreSetIdWorker;
import in.soldatia.dlone.training_attendance.storage.GetTrainingDataWorker;
import in.soldatia.dlone.training_attendance.storage.PostTrainingAttendanceWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no state besides the log tag, so any caller with a Context can
 * trigger a job without creating an instance.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Queues one fetch of area data that waits for a connected network. calledFromAttendance
     * reaches GetAreaWorker as the input boolean "attendanceForceFully". The request has no unique
     * name, so each call adds another independent run instead of replacing a pending one.
     */
    public static void storeArea(Context context, boolean calledFromAttendance) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data data = new Data.Builder()
                .putBoolean("attendanceForceFully", calledFromAttendance)
                .build();
        OneTimeWorkRequest areaWorker = new OneTimeWorkRequest.Builder(GetAreaWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
        WorkManager.getInstance(context)
                .enqueue(areaWorker);
    }

    /**
     * Queues four independent fetches, for household, education, relation and document data, all
     * sharing one connected-network constraint. Each is enqueued separately rather than chained,
     * so WorkManager may run them in any order or in parallel, and a failure in one does not stop
     * the others. Each repeated call adds four more requests.
     */
    public static void storeHouseHoldData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest houseHold = new OneTimeWorkRequest.Builder(HouseHoldWorker.class)
                .setConstraints(constraints)
                .build();
        OneTimeWorkRequest education = new OneTimeWorkRequest.Builder(GetEducationWorker.class)
                .setConstraints(constraints)
                .build();
        OneTimeWorkRequest relation = new OneTimeWorkRequest.Builder(GetRelationWorker.class)
                .setConstraints(constraints)
                .build();
        OneTimeWorkRequest document = new OneTimeWorkRequest.Builder(GetDocumentWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueue(houseHold);
        WorkManager.getInstance(context)
                .enqueue(education);
        WorkManager.getInstance(context)
                .enqueue(relation);
        WorkManager.getInstance(context)
                .enqueue(document);
    }

    /**
     * Fetches survey data under the unique name "Survey". With REPLACE, a second call cancels any
     * pending or running survey fetch and starts this one, so at most one runs at a time.
     */
    public static void startGetSurveyWorker(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest surveyWork = new OneTimeWorkRequest.Builder(GetSurveyWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("Survey", ExistingWorkPolicy.REPLACE, surveyWork);
    }

    /**
     * Schedules the survey response upload under the worker's simple class name, with REPLACE so
     * only the latest request for it stays queued.
     */
    public static void submitSurveyWorker(Context context) {
        // The constraints are built empty, so the upload is scheduled even while offline; unlike
        // the fetches here, it does not wait for a connected network before the worker starts.
        Constraints constraints = new Constraints.Builder().build();
        OneTimeWorkRequest responseWorker = new OneTimeWorkRequest.Builder(SurveyResponseWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork(SurveyResponseWorker.class.getSimpleName(), ExistingWorkPolicy.REPLACE, responseWorker);
    }


    /**
     * Sets the education icon for any non-empty cause area and leaves the image untouched for an
     * empty one, so every non-empty value gets the same icon. causeArea must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static void setCauseImage(String causeArea, ImageView imgCause) {
        if (!causeArea.equalsIgnoreCase("")) {
            imgCause.setImageResource(R.drawable.ic_education);
        }
    }

    /**
     * Runs the beneficiary creation worker under the unique name "HHNDB". beginUniqueWork with a
     * single request followed by enqueue() behaves like enqueueUniqueWork, and REPLACE cancels an
     * unfinished earlier run before this one starts.
     */
    public static void CreateHouseAndBeneficiary(Context appContext) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest createBeneficiaryWorker = new OneTimeWorkRequest.Builder(CreateBeneficiaryWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(appContext)
                .beginUniqueWork("HHNDB", ExistingWorkPolicy.REPLACE, createBeneficiaryWorker)
                .enqueue();
    }

    /**
     * Loads the user's sets over HTTP, stores them and reports through local broadcasts.
     * "setIdUpdated" follows an insert of at least one set. "setUpdatesError" follows an isError
     * body, an empty data array, unparsable JSON or a network failure. Each of these paths sends
     * exactly one of the two actions.
     */
    public static void storeSetId(final SessionManager sessionManager, final Context context) {
        StringRequest addressReq = new StringRequest(Request.Method.GET, "https://api.fieldapp.example/mobile/SetByUserId/v1",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + " Set ID Response ", response);
                        ArrayList<SetId> setIdArrayList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An isError flag set to true wins over any data in the body; a
                            // missing isError key is treated as success and falls through to
                            // reading "data".
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                Intent intent = new Intent("setUpdatesError");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } else {
                                // getJSONArray throws when "data" is absent or not an array, which
                                // lands in the catch below and sends the error broadcast.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    // Only setId and setName are read, and the other two SetId
                                    // fields are filled with empty strings. A row missing either
                                    // key throws and discards the whole batch, since nothing is
                                    // inserted until the loop completes.
                                    setIdArrayList.add(new SetId(json.getLong("setId"), json.getString("setName"), "", ""));
                                }
                                // An empty array counts as a failure: nothing is inserted, stored
                                // sets stay as they were and the error broadcast is sent.
                                if (setIdArrayList.size() > 0) {
                                    AppDatabase.getDatabase(context).offlineDataDao().insertAllSet(setIdArrayList);
                                    Intent intent = new Intent("setIdUpdated");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent("setUpdatesError");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        } catch (JSONException e) {
                            // Parsing failures print the stack trace and still notify listeners,
                            // so every parse path ends with a broadcast.
                            e.printStackTrace();
                            Intent intent = new Intent("setUpdatesError");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or an HTTP error status, produces the
                // same error broadcast as a bad body.
                error.printStackTrace();
                Intent intent = new Intent("setUpdatesError");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Allows 30000 ms per attempt with zero retries and a zero backoff multiplier, so a slow
        // or failed request ends after one try and goes to the error listener.
        addressReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(addressReq);
    }

    /**
     * Loads the navigation groups and their modules for the session's set id, replaces the stored
     * groups with them and updates the session's logout permission. On success it sends a
     * "moduleFetched" broadcast. Network failures only print a stack trace and broadcast nothing,
     * so a listener may never hear back.
     */
    public static void storeModules(final SessionManager sessionManager, final OfflineDataDao offlineDataDao, final Context context) {
        // Whatever set id the session holds at call time is sent; the version parameters are fixed
        // values in the query string.
        String url = "https://api.fieldapp.example/mobile/getNavigationRoute/v1?setId=" + sessionManager.getSetId()
                + "&versionName=1.35.06&versionCode=94";
        Log.e("Fetch Navigation ", url);

        StringRequest addressReq = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + " Address Type List ", response);
                        // Stored groups are cleared only after the body is parsed, so an isError
                        // response, a body that fails to parse, or a missing "data" array keeps
                        // the stored groups and sends no "moduleFetched" broadcast.

                        ArrayList<Group> groupArrayList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // As in storeSetId, only an isError flag that is present and true
                            // counts as failure, but here failure is silent.
                            if (!(jsonObject.has("isError") && jsonObject.getBoolean("isError"))) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                boolean canLogout = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Group group = new Group();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    // getString("name") sits outside the inner try, so a group
                                    // without a name throws to the outer catch and abandons the
                                    // whole response. Stored groups and the logout flag are then
                                    // left unchanged.
                                    group.setName(json.getString("name"));
                                    // The inner try makes failures per group: a missing "child"
                                    // array, or a module lacking "name" or "actions", drops only
                                    // that group and parsing continues with the next.
                                    try {
                                        JSONArray jsonChild = json.getJSONArray("child");
                                        ArrayList<Modules> modulesArrayList = new ArrayList<>();
                                        for (int j = 0; j < jsonChild.length(); j++) {

                                            JSONObject jsonChildOriginal = jsonChild.getJSONObject(j);
                                            Modules module = new Modules();
                                            module.setName(jsonChildOriginal.getString("name"));
                                            JSONArray jsonActions = jsonChildOriginal.getJSONArray("actions");
                                            // Each action string is matched case-insensitively to
                                            // one flag: "add" sets create, and "edit", "delete"
                                            // and "display" set their own flags. Any other string
                                            // sets nothing. For example ["ADD","view","display"]
                                            // enables create and display only, and a duplicate
                                            // simply sets the same flag again.
                                            for (int k = 0; k < jsonActions.length(); k++) {
                                                if (jsonActions.getString(k).equalsIgnoreCase("add")) {
                                                    module.setCreate(true);
                                                } else if (jsonActions.getString(k).equalsIgnoreCase("edit")) {
                                                    module.setEdit(true);
                                                } else if (jsonActions.getString(k).equalsIgnoreCase("delete")) {
                                                    module.setDelete(true);
                                                } else if (jsonActions.getString(k).equalsIgnoreCase("display")) {
                                                    module.setDisplay(true);
                                                }
                                            }
                                            // The raw actions array is also kept on the module, so
                                            // strings that matched no flag still travel with it.
                                            module.setActions(jsonActions);
                                            modulesArrayList.add(module);
                                        }
                                        // This runs before the Logout check, so a Logout group
                                        // must still have a valid child array to set canLogout. If
                                        // its children fail to parse, the catch skips it and
                                        // logout stays disabled.
                                        group.setListOfModules(modulesArrayList);
                                        // A "Logout" group only enables logout and is not stored as a module group
                                        if (group.getName().equalsIgnoreCase("Logout")) {
                                            canLogout = true;
                                        } else {
                                            groupArrayList.add(group);
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // The logout flag is overwritten on every parsed success, so a
                                // response without a Logout group turns a previously granted
                                // logout off.
                                if (canLogout) {
                                    sessionManager.setLogout(true);
                                } else {
                                    sessionManager.setLogout(false);
                                }
                                // Deleting before inserting makes the stored groups match this
                                // response exactly. If every group failed to parse, the list is
                                // empty and the table ends up cleared, yet "moduleFetched" is
                                // still sent.
                                offlineDataDao.deleteAllGroupModules();
                                offlineDataDao.insertAllGroupModule(groupArrayList);
                                Intent intent = new Intent("moduleFetched");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only printed: no broadcast is sent, and stored
                // groups and the logout flag stay as they were.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same header set as storeSetId, rebuilt per request from the session.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", in.soldatia.dlone.controller.Utils.getLocalIpAddress());
                return headers;
            }
        };
        // Same single-attempt policy: a 30 s timeout with no retries.
        addressReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(addressReq);
    }

    /**
     * Submits pending chat messages under the worker's simple class name with APPEND. Each call
     * chains a new run after those already queued instead of cancelling them, so runs happen one
     * after another. Under APPEND, if an earlier run in the chain fails or is cancelled, the
     * appended runs are marked the same way and do not execute.
     */
    public static void storeChatMessage(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest chat = new OneTimeWorkRequest.Builder(SubmitChatWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork(SubmitChatWorker.class.getSimpleName(), ExistingWorkPolicy.APPEND, chat);
    }

    /**
     * Fetches earlier interaction messages once a network is connected; the plain enqueue means
     * repeated calls queue duplicate fetches.
     */
    public static void storeOldChatMessage(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest getInteractionWorker = new OneTimeWorkRequest.Builder(GetInteractionWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context)
                .enqueue(getInteractionWorker);
    }

    /**
     * Same pattern for beat visit data: one network-gated fetch per call with no unique name.
     */
    public static void storeBeatVisit(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest getBeatVisitWorker = new OneTimeWorkRequest.Builder(GetBeatVisitWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context)
                .enqueue(getBeatVisitWorker);
    }

    /**
     * Serializes the OfflineStorage snapshot to JSON with Gson and passes it to StorageWorker as
     * the "offline" input string, so later changes to storage do not reach the worker. No
     * constraints are set, so it runs without a network. WorkManager caps input Data at
     * Data.MAX_DATA_BYTES, and build() throws IllegalStateException when the serialized data is
     * larger.
     */
    public static void storeOfflineData(OfflineStorage storage, Context context) {
        String offlineStorage = new Gson().toJson(storage);

        Data data = new Data.Builder()
                .putString("offline", offlineStorage)
                .build();

        OneTimeWorkRequest offlineStorageWorker = new OneTimeWorkRequest.Builder(StorageWorker.class)
                .setInputData(data)
                .build();

        WorkManager.getInstance(context)
                .enqueue(offlineStorageWorker);
    }

    /**
     * Queues GetInfluenceWorker with no constraints and no unique name, so it starts whether or
     * not a network is connected and each call adds another run.
     */
    public static void storeInfluencerData(Context context) {

        OneTimeWorkRequest getDgroupWorker = new OneTimeWorkRequest.Builder(GetInfluenceWorker.class)
                .build();

        WorkManager.getInstance(context)
                .enqueue(getDgroupWorker);
    }

    /**
     * Starts file syncing under the unique name "fsw". REPLACE cancels an unfinished earlier sync,
     * so only the latest one proceeds once a network is connected.
     */
    public static void syncImage(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest reqWorker = new OneTimeWorkRequest.Builder(FileSyncWorker.class)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(context)
                .beginUniqueWork("fsw", ExistingWorkPolicy.REPLACE, reqWorker)
                .enqueue();
    }

    /**
     * Fetches community configuration; the plain enqueue means calls are not deduplicated.
     */
    public static void storeCommunityData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityWorker = new OneTimeWorkRequest.Builder(GetCommunityConfWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueue(communityWorker);

    }

    /**
     * Creates communities under the name "community"; REPLACE cancels a pending or running earlier
     * create request when this one is queued.
     */
    public static void createCommunity(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityWorker = new OneTimeWorkRequest.Builder(CreateCommunityWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("community", ExistingWorkPolicy.REPLACE, communityWorker);
    }

    /**
     * Insert and update of community counts use different unique names, "communityinsert" and
     * "communityupdate". Each call replaces only its own earlier request, and an update never
     * cancels an insert.
     */
    public static void insertData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityWorker = new OneTimeWorkRequest.Builder(InsertCommunityCountWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("communityinsert", ExistingWorkPolicy.REPLACE, communityWorker);
    }

    /**
     * Update counterpart of insertData, with the same network constraint and replace behaviour.
     */
    public static void updateData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityWorker = new OneTimeWorkRequest.Builder(UpdateCommunityCountWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("communityupdate", ExistingWorkPolicy.REPLACE, communityWorker);
    }

    public static void getCommunity(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityWorker = new OneTimeWorkRequest.Builder(GetCommunityWorker.class)
                .setConstraints(constraints)
                .build();
        // This uses its own unique name, so REPLACE cancels only an unfinished community fetch
        // and never a create request.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("communityGet", ExistingWorkPolicy.REPLACE, communityWorker);
    }


    /**
     * Fetching and posting training attendance use separate unique names, so a submit does not
     * cancel a running fetch and a repeat of either call replaces only its own earlier request.
     */
    public static void getTrainingAttendanceData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest trainingWorker = new OneTimeWorkRequest.Builder(GetTrainingDataWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("Training Attendance", ExistingWorkPolicy.REPLACE, trainingWorker);
    }

    public static void submitTrainingAttendanceData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest postData = new OneTimeWorkRequest.Builder(PostTrainingAttendanceWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("Post Training Attendance", ExistingWorkPolicy.REPLACE, postData);
    }

    /**
     * Posts community meeting attendance under "Community Meeting"; REPLACE cancels an unfinished
     * earlier post, leaving one post request at a time.
     */
    public static void submitCommunityAttendanceData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest attendant = new OneTimeWorkRequest.Builder(PostCMAttendanceDataWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("Community Meeting", ExistingWorkPolicy.REPLACE, attendant);
    }

    /**
     * Passes a household string, a unique number and the session's workforce id to MongoWorker as
     * the input keys "houseHold", "uniqueId" and "workforceId". Constraints are empty and the
     * request is not unique, so it runs without a network and every call adds a separate run. The
     * Data size cap noted for storeOfflineData also limits the household string.
     */
    public static void addToMongoDb(SessionManager sessionManager, String houseHold,String uniqueNo, Context context) {

        Data mongoData = new Data.Builder()
                .putString("houseHold", houseHold)
                .putString("uniqueId", uniqueNo)
                .putLong("workforceId", sessionManager.getWorkforceId())
                .build();
        Constraints constraints = new Constraints.Builder()
                .build();

        OneTimeWorkRequest mongoProducer = new OneTimeWorkRequest.Builder(MongoWorker.class)
                .setConstraints(constraints)
                .setInputData(mongoData)
                .build();
        WorkManager.getInstance(context)
                .enqueue(mongoProducer);
    }

    /**
     * Fetches survey response counts under "surveyCount"; REPLACE cancels an unfinished earlier
     * count fetch.
     */
    public static void getSurveyResponseCount(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest surveyWorker = new OneTimeWorkRequest.Builder(SurveyCountWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("surveyCount", ExistingWorkPolicy.REPLACE, surveyWorker);
    }

    public static void getProductData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest productWorker = new OneTimeWorkRequest.Builder(GetProductWorker.class)
                .setConstraints(constraints)
                .build();
        // A later call to getProductData replaces this request under the name "SpotSales Product".
        WorkManager.getInstance(context)
                .enqueueUniqueWork("SpotSales Product", ExistingWorkPolicy.REPLACE, productWorker);
    }

    public static void getAWSData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest awsWorker = new OneTimeWorkRequest.Builder(AWSWorker.class)
                .setConstraints(constraints)
                .build();
        // This uses its own unique name, so REPLACE cancels only an earlier AWS request.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("SpotSales AWS", ExistingWorkPolicy.REPLACE, awsWorker);
    }

    public static void getStoreModuleData(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest storeModuleWorker = new OneTimeWorkRequest.Builder(StoreModuleWorker.class)
                .setConstraints(constraints)
                .build();
        // This uses its own unique name, so REPLACE cancels only an earlier store-module request.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("SpotSales Store Module", ExistingWorkPolicy.REPLACE, storeModuleWorker);
    }

    /**
     * Shares its name with the Volley-based storeSetId but takes only a Context and schedules
     * StoreSetIdWorker. This method itself sends no broadcast and writes nothing.
     */
    public static void storeSetId(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest storeSetIdWorker = new OneTimeWorkRequest.Builder(StoreSetIdWorker.class)
                .setConstraints(constraints)
                .build();
        // This uses its own unique name, so REPLACE cancels only an earlier set-id request.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("SpotSales Set Id", ExistingWorkPolicy.REPLACE, storeSetIdWorker);
    }

    // Removes later entries whose customer id matches an earlier entry; the list is changed in place
    public static ArrayList<Beneficiary> getBeneficiary(ArrayList<Beneficiary> beneficiaryArrayList) {
        ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

        try {
            // Keeps the first entry for each customer id and removes every later entry with the
            // same id. Entries with a null id are never removed, and the work grows with the
            // square of the list size.
            for(int i = 0; i < beneficiaryArrayList.size(); i++) {
                Long beneficiaryIdmain =beneficiaryArrayList.get(i).getCustomerId();
                for (int j = i + 1; j < beneficiaryArrayList.size(); j++) {
                    Long beneficiaryId = beneficiaryArrayList.get(j).getCustomerId();
                    if (beneficiaryIdmain != null && beneficiaryId != null && beneficiaryIdmain.equals(beneficiaryId)) {
                        // After remove(j) the next entry shifts into index j, so j-- makes the
                        // loop re-check that index. For ids [5, 7, 5, 5]: at i = 0, j = 2 matches
                        // and is removed, and j returns to 2. The entry now at 2 also matches and
                        // is removed, leaving [5, 7].
                        beneficiaryArrayList.remove(j);
                        j--;
                    }
                }
            }
        }catch (IndexOutOfBoundsException e){
            // Any IndexOutOfBoundsException is printed, and the list is returned with whatever
            // removals already happened.
            e.printStackTrace();
        }
        // Returns the same list object that was passed in, so callers holding it see the removals.
        return beneficiaryArrayList;
    }

    /**
     * Fetches community beneficiary counts under the unique name "beneficiaryType"; REPLACE
     * cancels an unfinished earlier fetch.
     */
    public static void getCommunityBenfCount(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest beneficiaryCountWorker = new OneTimeWorkRequest.Builder(GetCommunityBenificiaryCountWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("beneficiaryType", ExistingWorkPolicy.REPLACE, beneficiaryCountWorker);
    }

    /**
     * Fetches community limits under "communityLimit", with the same network constraint and
     * replace behaviour.
     */
    public static void getCommunityLimit(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest communityLimitWorker = new OneTimeWorkRequest.Builder(GetCommunityLimitWorker.class)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("communityLimit", ExistingWorkPolicy.REPLACE, communityLimitWorker);
    }


}
