/*
 * Lets the user pick villages from a server-supplied list and returns the chosen ids to the
 * calling activity as one comma-separated string. getVillageList fetches the list with the
 * progress bar showing and hides the bar on every outcome. parseData fills the shared villages
 * list with unselected entries, and setupExpendableList hands that same list to the RecyclerView
 * adapter. The submit handler reads each entry's selected flag, and the adapter's update callback
 * enables the submit button.
 */
package in.soldatia.dlone.spotsale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.spotsale.adapter.VillageRecycler;
import in.soldatia.dlone.spotsale.model.villagelist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Villages extends AppCompatActivity implements VillageRecycler.UpdateQuantity {
    public static final String TAG = Villages.class.getSimpleName();
    private SessionManager sessionManager;
    private VillageRecycler villageRecycler;
    /**
     * Owned by this activity and refilled by parseData; the submit handler reads the selected flag
     * on these entries.
     */
    private ArrayList<villagelist> villages;
    private RecyclerView village_recycler;
    private ProgressBar progressBar;
    private Button submitVillage;

    public Villages() {
        this.villages = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_villages);
        progressBar = findViewById(R.id.progress_circular);
        sessionManager = new SessionManager(Villages.this);
        submitVillage = findViewById(R.id.submitVillage);
        setupToolbar();
        getVillageList();
        // The listener is attached before the list arrives; a click at that point finds no
        // villages and shows the toast.
        event();
    }

    private void event() {
        submitVillage.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> villageids= new ArrayList<>();
            @Override
            public void onClick(View v) {
                // Ids are collected in list order, one per entry whose selected flag is set.
                if(villages.size() > 0){
                    for (int i =0; i< villages.size(); i++){
                        if(villages.get(i).selected) {
                            int villageId = villages.get(i).getVillageId();
                            String vilid = String.valueOf(villageId);
                            villageids.add(vilid);
                        }
                    }
                }
                if(villageids.size() > 0){
                    StringBuilder stringBuilder = new StringBuilder("");
                    for (String id : villageids) {
                        stringBuilder.append(id).append(",");
                    }
                    String villageids1 = stringBuilder.toString();
                    // Drops the trailing comma: ids 12 and 7 build "12,7," and become "12,7".
                    if (villageids1.length() > 0) villageids1 = villageids1.substring(0, villageids1.length() - 1);

                    Intent intent = new Intent();
                    intent.putExtra("villageids",villageids1);
                    // The caller receives the joined ids under the "villageids" extra together
                    // with RESULT_OK, and this activity then closes.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Nothing was selected, so the activity stays open and no result is set.
                    Toast.makeText(Villages.this, "please select any village", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getVillageList() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET, "https://api.spotsale.example/mobile/spotSale/villagesList/v1", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + " Set ID Response ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // An error reply only hides the spinner; no message is shown and the list
                    // stays empty.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {

                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        JSONArray data = jsonObject.getJSONArray("data");
                        parseData(data);
                        setupExpendableList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the spinner when the body is not valid JSON or parseData fails on a
                    // missing key.
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }

        };
        //set timeout 30 sec
        int socketTimeout = 30000;
        // Sets a 30-second timeout with zero retries and no backoff, so a single timeout reaches
        // onErrorResponse.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void setupExpendableList() {
        // With no villages, no adapter is attached, and the screen shows nothing besides the
        // submit button.
        if(villages.size() > 0) {
            village_recycler = findViewById(R.id.village_recycler);
            village_recycler.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets villages itself, so the submit handler reads the selected flags
            // from the same objects.
            VillageRecycler villageAdapter = new VillageRecycler(villages);
            // Registers this activity so the adapter can call update().
            villageAdapter.updateCartListener(this);
            village_recycler.setAdapter(villageAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Villages");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void parseData(JSONArray data) throws JSONException {

        // Every entry starts unselected; each JSON object needs an int "villageId" and a string
        // "villageName", or a JSONException is thrown and caught in onResponse.
        villages.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            villagelist villagelist = new villagelist();
            villagelist.setSelected(false);
            villagelist.setVillageId(jsonObject.getInt("villageId"));
            villagelist.setVillageName(jsonObject.getString("villageName"));
            villages.add(villagelist);
        }
    }

    @Override
    public void update() {
        submitVillage.setEnabled(true);
    }
}
