/*
 * Loads the current set's group list from a remote endpoint and shows it in a RecyclerView, with a
 * button for creating a new group. onCreate reads create, edit, delete and display permissions
 * from the launching Intent into static flags, which GroupingAdapter also reads to decide what
 * each row allows. onResume triggers getGroupsData on every return to the screen, which clears and
 * refills groupList from the JSON reply and then rebuilds the list through setupRecyclerView.
 */
package in.soldatia.dlone.grouping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.grouping.adapter.GroupingAdapter;
import in.soldatia.dlone.grouping.model.DleGroupModel;
import in.soldatia.dlone.models.Modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DleGroupsActivity extends AppCompatActivity {

    /**
     * Log tag taken from the class's simple name.
     */
    public static final String TAG = DleGroupsActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private FloatingActionButton createGroupFAB;
    /**
     * Shared by reference with the GroupingAdapter built in setupRecyclerView, so each reload
     * clears and refills this same list.
     */
    private ArrayList<DleGroupModel> groupList = new ArrayList<>();
    /**
     * Static, so the values persist across instances of this activity and can be read by
     * GroupingAdapter without a reference to the activity.
     */
    public static boolean isDisplay, isCreate, isEdit, isDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouping_dle);
        sessionManager = new SessionManager(this);
        setupToolbar();
        // Must run before the button visibility check below, since isCreate is only set here.
        getModulePermission();
        createGroupFAB = findViewById(R.id.create_group);
        // Without create permission the button starts hidden, and the scroll listener and click
        // handler leave it alone.
        if (isCreate) createGroupFAB.show();
        else createGroupFAB.hide();
        createGroupFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCreate) {
                    Intent intent = new Intent(DleGroupsActivity.this, AddDleGroupActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the list refreshes after returning from
        // AddDleGroupActivity or the detail screen.
        getGroupsData();
    }
    private void getModulePermission(){
        Intent intent = getIntent();
        // With no "modulePermission" extra, or a null one, the static flags keep whatever values
        // an earlier launch left in them.
        if (intent != null && intent.hasExtra("modulePermission")) {
            Modules modules = (Modules) intent.getSerializableExtra("modulePermission");
            if (modules != null) {
                isCreate = modules.isCreate();
                isEdit = modules.isEdit();
                isDelete = modules.isDelete();
                isDisplay = modules.isDisplay();
            }
        }

    }
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.groups_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(DleGroupsActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // setupRecyclerView runs after every successful load; this check keeps dividers from
        // stacking up on the same view.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // A fresh adapter is attached on each reload rather than notifying the old one.
        RecyclerView.Adapter adapter = new GroupingAdapter(groupList);
        recyclerView.setAdapter(adapter);
        // Removes the listener from the previous reload so only one scroll handler toggles the
        // button.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isCreate) {
                    // Scrolling down (positive dy) hides the button, and scrolling up shows it
                    // again.
                    if (dy > 0 && createGroupFAB.getVisibility() == View.VISIBLE) {
                        createGroupFAB.hide();
                    } else if (dy < 0 && createGroupFAB.getVisibility() != View.VISIBLE) {
                        createGroupFAB.show();
                    }
                }
            }
        });
    }

    private void getGroupsData() {
        final ProgressDialog pDialog = new ProgressDialog(DleGroupsActivity.this);
        // Touching outside closes the dialog, but the request still runs and the callbacks still
        // call dismiss.
        pDialog.setCanceledOnTouchOutside(true);
        pDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        pDialog.show();
        String url = "https://api.example/mobile/WorkforceGroupList/v1?setId=" + sessionManager.getSetId();
        Log.e(TAG, " Group List url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "Group List res " + response);
                // The list is emptied before parsing, so an error reply or a parse failure leaves
                // it empty without rebuilding the view.
                groupList.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("isError") && object.getBoolean("isError")) {
                        pDialog.dismiss();
                    } else {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            DleGroupModel model = new DleGroupModel();
                            model.setId(obj.getLong("wfGroupHdrId"));
                            model.setGroupName(obj.getString("groupName"));
                            // Every row built here is type 1, which GroupingAdapter renders as a
                            // detail row; this screen creates no header rows.
                            model.setType(1);
                            // The date string is sliced by position: characters 0–1 become the
                            // day, 3–5 the month and everything from 7 on the year. This expects
                            // at least seven characters, laid out as "DD?MMM?YYYY…".
                            model.setDate(obj.getString("date").substring(0, 2));
                            model.setMonth(obj.getString("date").substring(3, 6));
                            model.setYear(obj.getString("date").substring(7));
                            model.setProjectName(obj.getString("projectName"));
                            // When "members" is missing or JSON null, the member count is left
                            // unset on the model.
                            if (obj.has("members") && !obj.isNull("members"))
                                if (obj.has("members") && !obj.isNull("members"))
                                    model.setMembersCount(obj.getInt("members"));
                            model.setStatus(obj.getInt("effectiveStatus"));
                            groupList.add(model);
                        }
                        // Only called after all rows are parsed, so the adapter sees the complete
                        // list.
                        setupRecyclerView();
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
            }
        }) {
            // Adds the session token as a JWT Authorization header, plus the selected language,
            // the language id as a string and the device's local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // 30-second timeout with zero retries and no backoff, so a slow or failed call fails once
        // and goes to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Groups"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // Throws if the toolbar did not become the support action bar, and otherwise shows the Up
        // arrow.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen through onBackPressed. True is returned for every item, so no item
        // falls through to the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
