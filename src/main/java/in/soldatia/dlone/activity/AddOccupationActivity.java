/*
 * Shows the occupation types the server returns for a given setId and hands the ones the user
 * selects back to the calling screen. onCreate reads the "setId" extra, builds the toolbar, the
 * save button and a RecyclerView bound to the shared occupations list, then sends a GET request.
 * The response handler refills that same list in place and notifies the adapter. On save, every
 * Occupation whose selected flag is 1 is put in the result intent under "occupation" and the
 * activity finishes.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.OccupationAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.Occupation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOccupationActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private SessionManager sessionManager;
    /**
     * Typed as Object but filled only with Occupation instances by the response handler; the
     * adapter receives this same reference, so the list is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<Object> occupations = new ArrayList<>();
    private RecyclerView occupationListView;
    private OccupationAdapter occupationAdapter;
    private Button next;
    private CoordinatorLayout parent;
    /**
     * Stays empty when the launching intent has no "setId" extra; the request is still sent with
     * that empty value.
     */
    private String setId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_occupation);
        sessionManager = new SessionManager(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("setId")) {
            // The cast assumes the extra was stored as a String; any other Serializable type
            // throws ClassCastException here.
            setId = (String)intent.getSerializableExtra("setId");
        }
        setupToolbar();
        // init must run before the request, because every response path shows its Snackbar on
        // parent.
        init();
        // The adapter must exist before getOccupationsRequest, since the response handler calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        getOccupationsRequest();
    }

    private void init() {
        parent = findViewById(R.id.parent);
        next = findViewById(R.id.btn_save);
        next.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        occupationListView = findViewById(R.id.occupation_list);
        occupationListView.setLayoutManager(new LinearLayoutManager(this));
        occupationAdapter = new OccupationAdapter(occupations);
        occupationListView.setAdapter(occupationAdapter);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Occupation"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void getOccupationsRequest() {
        // The dialog cannot be cancelled by the user, so each outcome below dismisses it: server
        // error flag, success, JSONException and network error.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        dialog.setCancelable(false);
        dialog.show();
        // Uri.encode escapes setId, so characters such as '&' or spaces cannot split or break the
        // query string.
        String url = "https://api.example/mobile/occupationType/v1?"+"setId="+Uri.encode(setId);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                (Response.Listener<String>) res -> {
                    Log.e("Occupation List ",res);
                    // Cleared before parsing so that entries from an earlier response never mix
                    // with the new ones.
                    occupations.clear();
                    JSONObject response = null;
                    try {
                        response = new JSONObject(res);
                        if(response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            // getJSONArray and getLong throw when "data" or an item's "id" is
                            // missing. The catch below empties the list and tells the user.
                            JSONArray occupationArray = response.getJSONArray("data");
                            for (int i = 0; i < occupationArray.length(); i++) {
                                JSONObject occupationDetail = occupationArray.getJSONObject(i);
                                Occupation occupation = new Occupation();
                                occupation.setId(occupationDetail.getLong("id"));
                                // Both text fields are optional: they are set only when the key
                                // exists and is not JSON null, otherwise the Occupation keeps its
                                // default value.
                                if (occupationDetail.has("occupationFunction") && !occupationDetail.isNull("occupationFunction")) {
                                    occupation.setOccupationFunction(occupationDetail.getString("occupationFunction"));
                                }
                                if(occupationDetail.has("occupationType") && !occupationDetail.isNull("occupationType")) {
                                    occupation.setOccupationType(occupationDetail.getString("occupationType"));
                                }
                                occupations.add(occupation);
                            }
                            dialog.dismiss();
                            if (occupations.size() > 0) {
                                occupationAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        occupations.clear();
                        occupationAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        Snackbar.make(parent, "Unable to load occupations", Snackbar.LENGTH_LONG).show();
                    }
                }, error -> {
                    error.printStackTrace();
                    dialog.dismiss();
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Headers are rebuilt for each request from the current session: JWT token,
                // selected language, language id as text, and the device's local IP.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId()+"");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // 30-second timeout with zero retries, so exactly one attempt is made and the backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_save) {
            ArrayList<Occupation> occupationsTemp = new ArrayList<>();
            // The double cast through ArrayList<?> is needed because the list is declared with
            // Object elements; it works only because nothing but Occupation objects is added.
            for (Occupation occupation: (ArrayList<Occupation>)(ArrayList<?>)occupations) {
                // Only a selected value of exactly 1 counts as chosen; every other value is
                // skipped.
                if (occupation.getSelected() == 1) {
                    occupationsTemp.add(occupation);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("occupation", occupationsTemp);
            // The result code passed here is Constants.OCCUPATION_REQUEST_CODE, so the caller has
            // to check for that value in its result handling.
            setResult(Constants.OCCUPATION_REQUEST_CODE, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, which finishes without setting
            // any result.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
