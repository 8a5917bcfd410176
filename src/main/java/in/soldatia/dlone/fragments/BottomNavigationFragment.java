/*
 * Bottom sheet showing the signed-in user's name, email and picture, a menu of grouped modules
 * from the offline DAO, and a logout entry. Logout runs in stages: the click refuses while
 * unsynced offline records exist, otherwise it starts the survey sync worker and raises
 * isLogoutRequest. The broadcast receiver then waits for that sync to report success or an error.
 * On success makeLogoutRequest calls the server and, if it agrees, clears both session stores and
 * the database and returns to the splash screen.
 */
package in.soldatia.dlone.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.SplashActivity;
import in.soldatia.dlone.activity.UserProfileActivity;
import in.soldatia.dlone.adapter.GroupMenuAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.storage.OfflineStorageDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomNavigationFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private final String TAG = BottomNavigationFragment.class.getSimpleName();
    private TextView logout, appVersion;
    /**
     * Two session managers are kept: this one supplies the profile fields, token and language
     * headers, and both are cleared when logout succeeds.
     */
    private in.soldatia.dlone.controller.SessionManager sessionManager;
    private SessionManager dlFollowSessionManager;
    private LinearLayout parent;
    private OfflineDataDao offlineDataDao;
    private OfflineStorageDao offlineStorageDao;
    private ProgressBar progressBar;
    /**
     * Raised only while a logout is pending, so sync broadcasts not started by the logout button
     * are ignored. It is lowered when unsynced records block logout, when the sync reports an
     * error, and when the request fails without a 401 or 500.
     */
    private boolean isLogoutRequest = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A closed sheet stops listening, so a later sync in this process can't set off its logout.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new in.soldatia.dlone.controller.SessionManager(getActivity());
        // Three actions are registered, but onReceive acts only on surveySynced and syncedError; a
        // houseHoldSynced broadcast matches neither branch and does nothing.
        IntentFilter filter = new IntentFilter("houseHoldSynced");
        filter.addAction("surveySynced");
        filter.addAction("syncedError");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        progressBar = view.findViewById(R.id.progress_bar);
        dlFollowSessionManager = new SessionManager(getActivity());
        offlineDataDao = AppDatabase.getDatabase(getActivity()).offlineDataDao();
        offlineStorageDao = AppDatabase.getDatabase(getActivity()).offlineStorageDao();
        parent = view.findViewById(R.id.parent);
        CircularImageView profileImage = view.findViewById(R.id.profileImage);
        TextView userName = view.findViewById(R.id.user_name);
        TextView emailId = view.findViewById(R.id.email);
        appVersion = view.findViewById(R.id.app_version);
        appVersion.setText("Version 1.35.06");
        logout = view.findViewById(R.id.logout_tv);
        userName.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
        Utils.setImage(sessionManager.getUserPic(), profileImage);
        emailId.setText(sessionManager.getEmailId());
        // Must run after logout is looked up above, because setupListView sets its visibility.
        setupListView(view);
        profileImage.bringToFront();
        profileImage.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    private void setupListView(View view) {
        ExpandableListView navigationListView;
        navigationListView = view.findViewById(R.id.navigation_list);
        Log.i(TAG, " Modules List " + new Gson().toJson(offlineDataDao.getAllGroupModules()));
        navigationListView.setAdapter(new GroupMenuAdapter(offlineDataDao.getAllGroupModules(), requireContext()));
        // The session's logout flag decides whether the logout entry is offered at all.
        if (sessionManager.getLogout()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_tv:
                // With no connection only a localized toast appears; the progress bar and flag are
                // left as they were.
                if (CheckConnection.isConnectionAvailable(getActivity())) {
                    progressBar.setVisibility(View.VISIBLE);
                    isLogoutRequest = true;
                    // Any offline record still marked unsynced stops logout here, since a
                    // successful logout clears every table and those records would go with it.
                    if (offlineStorageDao.getOfflineDataBySyncState(false).length > 0) {
                        Toast.makeText(getActivity(), "Please Sync Files first", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        isLogoutRequest = false;
                    } else {
                        // Logout continues once the survey sync broadcast arrives
                        in.soldatia.dlone.survey.storage.Utils.submitSurveyWorker(getActivity());
                    }

                } else {
                    Toast.makeText(getActivity(), AppController.getLanguageHashMap().get("No_Internet_Connection"), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.profileImage:
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                startActivity(intent);
                break;

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action names are compared ignoring case. surveySynced triggers the server logout,
            // and syncedError shows the syncErrorMessage extra and cancels the pending logout.
            if (isLogoutRequest && intent.getAction().equalsIgnoreCase("surveySynced")) {
                makeLogoutRequest();
            } else if (isLogoutRequest && intent.getAction().equalsIgnoreCase("syncedError")) {
                Toast.makeText(getActivity(), intent.getStringExtra("syncErrorMessage"), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                isLogoutRequest = false;
            }
        }
    };

    private void makeLogoutRequest() {

        // A single GET with no body; the user is identified only through the headers built in
        // getHeaders.
        StringRequest logoutRequest = new StringRequest(Request.Method.GET, "https://api.app.example/mobile/logout/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, " Logout Response " + response);
                try {
                    JSONObject data = new JSONObject(response);
                    // A missing isError key counts as success, so only an explicit true keeps the
                    // user signed in and shows the server's msg.
                    if (data.has("isError") && data.getBoolean("isError")){
                        Snackbar.make(parent, data.getString("msg"), Snackbar.LENGTH_LONG).show();
                       progressBar.setVisibility(View.GONE);
                    } else {
                        // If the fragment has been detached by the time the response arrives,
                        // nothing is cleared and no navigation happens.
                        if (getActivity()!=null) {
                            // Sessions are cleared first, then household and beneficiary rows,
                            // then all tables, before the splash screen replaces this activity.
                            sessionManager.clearData();
                            dlFollowSessionManager.clearData();
                            offlineDataDao.deleteHouseHold();
                            offlineDataDao.deleteBeneficiary();
                            AppDatabase.getDatabase(getActivity()).clearAllTables();

                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(parent, "JSON Parsing Error", Snackbar.LENGTH_LONG).show();
                   progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                NetworkResponse networkResponse = error.networkResponse;
                // A 401 or 500 is handled as an ended session: both session stores are cleared and
                // the app returns to splash, but the database is kept. Any other failure,
                // including a timeout where networkResponse is null, resets the progress bar and
                // flag and asks the user to retry.
                if (networkResponse != null && (networkResponse.statusCode == 401 || networkResponse.statusCode==500)) {
                    {
                        sessionManager.clearData();
                        dlFollowSessionManager.clearData();

                        if (getActivity() != null) {
                            Intent intent= new Intent(getActivity(),SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    isLogoutRequest = false;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Logout failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token goes out with a JWT prefix, and the numeric language id is turned into
                // text by string concatenation.
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                // The session token is left out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("Authorization");
                Log.i(TAG, " Logout params " + loggedParams.toString());
                return params;
            }

        };
        // Volley's DefaultRetryPolicy takes timeout, retry count and backoff multiplier, so this
        // is one attempt of up to 30 seconds with no retries.
        logoutRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        // Uses the app-wide Volley queue; Volley delivers callbacks on the main thread, which lets
        // them touch views directly.
        AppController.getInstance().addToRequestQueue(logoutRequest);
    }

}
