/*
 * Fetches the navigation groups for the current set from the server as a background WorkManager
 * job and stores them in the local database. doWork only queues a Volley GET. Parsing, the logout
 * flag, the table replacement and the "moduleFetched" local broadcast all happen later in the
 * response listener. Each group carries a name and a list of modules, and each module's action
 * strings become boolean create, edit, delete and display flags. Requests carry the session's
 * token, language and IP headers.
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
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.models.Group;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreModuleWorker extends Worker {

    private String TAG = StoreModuleWorker.class.getSimpleName();

    private Context context;
    SessionManager sessionManager;
    private OfflineDataDao offlineDataDao;

    /**
     * The DAO is taken once here from the shared database and used later from the response
     * callback.
     */
    public StoreModuleWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sessionManager = new SessionManager(context);
        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();
    }

    @NonNull
    @Override
    public Result doWork() {
        storeModules();
        // Success is reported as soon as the request is queued, so WorkManager sees success even
        // when the network call or the parsing later fails.
        return Result.success();
    }

    private void storeModules() {
        // The set ID from the session is sent as a query parameter, together with fixed version
        // name and version code values.
        String url = "https://api.service.example/mobile/getNavigationRoute/v1" + "?setId=" + sessionManager.getSetId() + "&versionName=" + "1.35.06" + "&versionCode=" + "94";
        Log.e("Fetch Navigation ", url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + " Address Type List ", response);

                        // The table is replaced only once the whole response has parsed, as in
                        // survey.storage.Utils. An unparseable body or an isError response keeps
                        // the stored groups and sends no broadcast.
                        ArrayList<Group> groups = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A body with no isError key is treated as a success, the same as one
                            // where isError is false.
                            if (!jsonObject.has("isError") || !jsonObject.getBoolean("isError")) {
                                JSONArray groupArray = jsonObject.getJSONArray("data");
                                boolean isLogout = false;
                                Group group;
                                for (int i = 0; i < groupArray.length(); i++) {
                                    JSONObject groupObject = groupArray.getJSONObject(i);
                                    group = new Group();

                                    // The name is read outside the inner try, so a group without a
                                    // name throws to the outer catch and abandons the whole
                                    // response, leaving the stored groups untouched.
                                    group.setName(groupObject.getString("name"));
                                    // A failure inside this block, such as a missing child or
                                    // actions array, drops only this group, and the loop moves on
                                    // to the next one.
                                    try {
                                        JSONArray childArray = groupObject.getJSONArray("child");
                                        Modules modules;
                                        ArrayList<Modules> moduleList = new ArrayList<>();
                                        for (int j = 0; j < childArray.length(); j++) {
                                            JSONObject childObject = childArray.getJSONObject(j);
                                            modules = new Modules();
                                            modules.setName(childObject.getString("name"));
                                            JSONArray actionArray = childObject.getJSONArray("actions");
                                            // Each action string is matched without regard to
                                            // case, so ["ADD", "display"] sets create and display;
                                            // unrecognised strings set no flag.
                                            for (int k = 0; k < actionArray.length(); k++) {
                                                if (actionArray.getString(k).equalsIgnoreCase("add")) {
                                                    modules.setCreate(true);
                                                } else if (actionArray.getString(k).equalsIgnoreCase("edit")) {
                                                    modules.setEdit(true);
                                                } else if (actionArray.getString(k).equalsIgnoreCase("delete")) {
                                                    modules.setDelete(true);
                                                } else if (actionArray.getString(k).equalsIgnoreCase("display")) {
                                                    modules.setDisplay(true);
                                                }
                                            }
                                            // The raw action array is kept on the module alongside
                                            // the derived flags.
                                            modules.setActions(actionArray);
                                            moduleList.add(modules);
                                        }
                                        group.setListOfModules(moduleList);
                                        // A group named Logout, in any case, is never stored and
                                        // only sets the logout flag; this check runs only after
                                        // its children parsed, so a Logout group with a bad child
                                        // array is dropped without setting the flag.
                                        if (group.getName().equalsIgnoreCase("Logout")) {
                                            isLogout = true;
                                        } else {
                                            groups.add(group);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The session flag is rewritten on every successful parse, so a
                                // response without a Logout group clears a flag set by an earlier
                                // response.
                                if (isLogout) {
                                    sessionManager.setLogout(true);
                                } else {
                                    sessionManager.setLogout(false);
                                }

                                // Deleting before inserting leaves the table holding exactly this
                                // response's groups; an empty data array clears it.
                                offlineDataDao.deleteAllGroupModules();
                                offlineDataDao.insertAllGroupModule(groups);

                                // Receivers registered for the moduleFetched action learn that the
                                // new groups are now in the table.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("moduleFetched"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only printed: no broadcast is sent, and the session and the
                // stored groups stay as they were.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is sent with a JWT prefix; lang is the numeric language ID turned into
                // a string, while language is the selected language value.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // A 30 second timeout with zero retries and no backoff, so a slow or failed call is
        // attempted once only.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);
    }
}
