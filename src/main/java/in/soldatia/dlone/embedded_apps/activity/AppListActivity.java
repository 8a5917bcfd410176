/*
 * Shows a list of web addresses fetched from the server and opens the tapped one in
 * WebViewActivity. onCreate sets up the toolbar and sends a GET request. The response listener
 * fills the shared appList field and only then attaches the adapter. The adapter reads that same
 * list for its row count, row text and click target. Until a non-empty result arrives, the
 * RecyclerView has no adapter.
 */
package in.soldatia.dlone.embedded_apps.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListActivity extends AppCompatActivity {

    final String TAG = AppListActivity.class.getSimpleName();
    private Toolbar toolbar;
    private SessionManager sessionManager;
    private RecyclerView appListView;
    /**
     * Appended to only by the response listener and read by the adapter; entries are never
     * cleared.
     */
    private ArrayList<String> appList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        sessionManager=new SessionManager(this);
        setupToolbar();
        getAppListRequest();
    }

    private void setupToolbar() {
        toolbar=findViewById(R.id.toolbar);
        // The title comes from the app-wide language map under "House_Hold"; an absent key gives a
        // null title.
        toolbar.setTitle(AppController.getLanguageHashMap().get("House_Hold"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws if no action bar was installed; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void getAppListRequest() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.mobile-service.example/mobile/webUrl/v1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e("" + TAG, res);
                        try {
                            JSONObject response = new JSONObject(res);
                            // An absent isError flag counts as success; only an explicit true
                            // skips parsing.
                            if (!response.has("isError") || !response.getBoolean("isError")) {
                                JSONArray jsonArray=response.getJSONArray("data");
                                for (int i=0;i<jsonArray.length();i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each element must carry a "url" string. A missing one throws
                                    // JSONException, which is caught below, leaving earlier URLs
                                    // in appList but no adapter attached.
                                    appList.add(jsonObject.getString("url"));
                                }
                                // With no URLs the adapter is never set, so the list area stays
                                // blank.
                                if(appList.size()>0) {
                                    setupAppList();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the screen stays empty.
                error.printStackTrace();
            }
        }) {

            // Volley calls this when it sends the request, so the headers reflect the session at
            // that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String , String> headers= new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang",""+sessionManager.getLanguageId());
                headers.put("language",sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setupAppList() {
        appListView=findViewById(R.id.app_list_view);
        appListView.setLayoutManager(new LinearLayoutManager(this));
        appListView.setAdapter(new AppListAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled, not only the home button.
        return true;
    }

    public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder>{
        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_app_list,viewGroup,false);
            return new AppHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder appHolder, final int i) {
            appHolder.textView.setText(appList.get(i));
            appHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AppListActivity.this,WebViewActivity.class);
                    // The listener captures the position i given at bind time and opens the URL
                    // stored at that index.
                    intent.putExtra("url",appList.get(i));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appList.size();
        }

        class AppHolder extends RecyclerView.ViewHolder {
            private CardView cardView;
            private TextView textView;

            /**
             * Card and label views are looked up once per holder, so binding does not repeat
             * findViewById.
             */
            AppHolder(@NonNull View itemView) {
                super(itemView);
                cardView=itemView.findViewById(R.id.card_view);
                textView=itemView.findViewById(R.id.app_name);
            }
        }
    }
}
