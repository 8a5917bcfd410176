/*
 * Lets the user pick individuals from a list fetched from the server and returns their user ids to
 * the calling activity. onCreate reads the "villageids" extra, sets up the toolbar, starts an
 * asynchronous GET through the shared Volley queue and wires the submit button. When the response
 * arrives, its "data" array is parsed into the individuals list, which is then given to a recycler
 * adapter whose update callback enables the submit button. On submit, the user ids of entries
 * flagged as selected are joined with commas and sent back as the "somevalue" extra with
 * RESULT_OK.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import in.soldatia.dlone.spotsale.adapter.indvidualRecycler;
import in.soldatia.dlone.spotsale.model.indviduallist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's UpdateQuantity callback so the adapter can reach update() once it is
 * registered in setupExpendableList.
 */
public class Individuals extends AppCompatActivity implements indvidualRecycler.UpdateQuantity {


    public static final String TAG ="Individuals";
    /**
     * Filled by json_array_parse and passed to the adapter; the submit handler reads each entry's
     * isselected flag and userId from here.
     */
    private  ArrayList<indviduallist> individuals = new ArrayList();

    private ProgressBar progressBar;

    private CoordinatorLayout parent;
    private RecyclerView individual_recycler;
    private Button submitindvidual;
    public static String villageid;
    private SessionManager sessionManager;
    private String villaeid;
    private indvidualRecycler adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuals);
        progressBar=findViewById(R.id.progressBar);
        parent = findViewById(in.soldatia.dlone.R.id.parent);
        sessionManager = new SessionManager(this);
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // into the request URL.
        villaeid=getIntent().getStringExtra("villageids");
        submitindvidual=findViewById(R.id.submitindvidual);
        setupToolbar();
        // The request is asynchronous, so the list and adapter only exist after the response has
        // been handled; until then the recycler shows nothing.
        getindividualList();
        event();


    }

    private void event() {
        submitindvidual.setOnClickListener(new View.OnClickListener() {
            ArrayList<String> ids=new ArrayList<>();
            @Override
            public void onClick(View v) {
                // Collects the userId of every entry whose isselected flag is true, in list order.
                if(individuals.size() > 0){
                    for(int i=0;i< individuals.size();i++){
                        boolean isselected =  individuals.get(i).isselected;
                        if(isselected){
                            int userId =  individuals.get(i).userId;
                            ids.add(String.valueOf(userId));
                        }
                    }
                }
                if(ids.size() > 0){
                    StringBuilder builder=new StringBuilder("");
                    for(String s:ids){
                        builder.append(s);
                        builder.append(",");
                    }
                    // Worked example: selected users 7 and 12 build "7,12,", and the substring
                    // call drops the trailing comma to give "7,12".
                    String userIds=builder.toString();
                    if(userIds.length()> 0){
                        userIds=userIds.substring(0,userIds.length()-1);
                    }

                    // The intent has no target component; it only carries the result back to
                    // whichever activity started this one, and finish closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("somevalue", userIds);
                    setResult(RESULT_OK, intent);
                    finish();

                }else{
                    // With no selection the activity stays open and only a short toast is shown.
                    Toast.makeText(Individuals.this, "please select any user", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //getindvidual list

    private void getindividualList() {
        progressBar.setVisibility(View.VISIBLE);
        // The id is appended without URL encoding and is sent as the districtId parameter.
        String endpoint = "https://api.spotsales.example/mobile/spotSale/indvidualList/v1?districtId="+villaeid;
        StringRequest request = new StringRequest(Request.Method.GET,endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                Log.e(TAG+" Indvidual List ",res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // When the server reports isError, the spinner is hidden and the list is left
                    // unchanged, with no message to the user.
                    if(jsonObject.has("isError") && jsonObject.getBoolean("isError")){
                        progressBar.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        // getJSONArray throws if "data" is missing, which lands in the catch
                        // below, so the list is never rebuilt in that case.
                        json_array_parse(jsonObject.getJSONArray("data"));
                        setupExpendableList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            // Headers are rebuilt for each request from the current session: the JWT token, both
            // language fields and the device's local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String authorization = "JWT "+ sessionManager.getSessionToken();
                params.put("Authorization",authorization);
                params.put("lang",sessionManager.getLanguageId()+"");
                params.put("language",sessionManager.getSelectedLanguage());
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }

        };
        // 30 s timeout, no retries
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(request);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button; every item reports itself as
        // handled by returning true.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(io.nlopez.smartlocation.R.id.toolbar);
        toolbar.setTitle("Indviduals");
        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
    }

    private void json_array_parse(JSONArray jsonArray) throws JSONException {
        // Clearing first keeps a repeated load from duplicating entries. A missing "userId" or
        // "name" throws partway through, leaving only the entries parsed before it.
        individuals.clear();
        for(int i=0; i<jsonArray.length(); i++){
            JSONObject object = jsonArray.getJSONObject(i);
            indviduallist  individual = new indviduallist();
            // Every entry starts unselected, so the submit handler finds nothing until the adapter
            // changes a flag.
            individual.setIsselected(false);
            individual.setUserId(object.getInt("userId"));
            individual.setName(object.getString("name"));
            individuals.add(individual);
        }


    }

    private void  setupExpendableList(){
        // With an empty list no adapter is attached, so the screen stays blank.
        if (individuals.size()>0) {
            individual_recycler=findViewById(R.id.individual_recycler);
            individual_recycler.setLayoutManager(new LinearLayoutManager(this));
             adapter = new indvidualRecycler(individuals);
            // Registers this activity so the adapter's callback reaches update().
            adapter.updateCartListener(this);
            individual_recycler.setAdapter(adapter);
        }
    }

    @Override
    public void update() {
        submitindvidual.setEnabled(true);
    }

}
