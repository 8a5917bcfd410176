/*
 * Lets the user pick one place at a single level of a country, state, district, block, panchayat
 * and village hierarchy, and returns it to the caller as the activity result. The caller passes
 * setId, searchType (1 to 6) and the parent places already chosen as extras; onCreate stores them,
 * builds the list and then fetches data if a connection is available. getDataRequest picks the
 * endpoint and parent id from searchType, parses the response's "data" array into model objects of
 * the matching class and puts them into searchList, which SearchAdapter displays and filters
 * through the toolbar SearchView. When the adapter reports a tap, onContactSelected puts the item
 * under an extra named after its class and finishes with RESULT_OK.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.SearchAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.Panchayat;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends AppCompatActivity implements SearchAdapter.SearchAdapterListener {

    private CoordinatorLayout parent;
    /**
     * Shared with SearchAdapter as the same instance; each successful response clears and refills
     * it before the adapter is notified.
     */
    private ArrayList<Object> searchList = new ArrayList<>();
    private SessionManager sessionManager;
    private SearchAdapter searchAdapter;
    /**
     * Default used when the caller sends no "setId" extra; it is appended to every request URL.
     */
    private String setId = "1";
    /**
     * Selects both the endpoint and the model class to build: 1 country, 2 state, 3 district, 4
     * block, 5 panchayat, 6 village; with the default 0, no endpoint branch matches.
     */
    private int searchType = 0;
    /**
     * The parent selections below are read only by the searchType that needs them; for example,
     * searchType 3 reads state.getId(), so that extra must have been sent.
     */
    private Country country;
    private State state;
    private District district;
    private Block block;
    private Panchayat panchayat;
    private Village village;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_activity);
        sessionManager = new SessionManager(this);
        setupToolbar();
        parent = findViewById(R.id.parent);
        Intent intent = getIntent();
        // The other extras are read only when "setId" is present; otherwise every default stays,
        // including searchType 0.
        if(intent != null && intent.hasExtra("setId")) {
            setId = (String) intent.getSerializableExtra("setId");
            if (intent.hasExtra("searchType")) {
                searchType = intent.getIntExtra("searchType", 0);
            }
            if (intent.hasExtra("country")) {
                country = (Country) intent.getSerializableExtra("country");
            }
            if (intent.hasExtra("state")) {
                state = (State) intent.getSerializableExtra("state");
            }
            if (intent.hasExtra("district")) {
                district = (District) intent.getSerializableExtra("district");
            }
            if (intent.hasExtra("block")) {
                block = (Block) intent.getSerializableExtra("block");
            }
            if (intent.hasExtra("panchayat")) {
                panchayat = (Panchayat) intent.getSerializableExtra("panchayat");
            }
            if (intent.hasExtra("village")) {
                village = (Village) intent.getSerializableExtra("village");
            }
        }
        // The adapter must exist before getDataList runs, because the response callback calls
        // notifyDataSetChanged on it.
        setupSearchListView();
        getDataList();
    }

    private void setupSearchListView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The adapter receives the same searchList instance and this activity as its selection
        // listener.
        searchAdapter = new SearchAdapter(this, searchList, this);
        // Applied through the RecyclerView only to reach its system UI flags; the status bar is
        // styled for the whole window.
        whiteNotificationBar(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.search_hint);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded SearchView take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchAdapter.getFilter().filter(query);
                // Returning false lets the SearchView also perform its default submit action after
                // the filter runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                searchAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The search item returns true because its action view handles it; the home arrow closes
        // the screen and then falls through to the superclass.
        if (id == R.id.action_search) {
            return true;
        } else if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void whiteNotificationBar(View view) {
        // On API 23 and above, the light-status-bar flag switches status bar icons to dark so they
        // stay visible on the white status bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onContactSelected(Object searchItem) {
        // The classes are compared exactly, so the extra key ("country", "state", ...) always
        // matches the model's class; an object of any other class leaves the screen open with no
        // result.
        if(searchItem.getClass() == Country.class) {
            Country country = (Country) searchItem;
            Intent intent = new Intent();
            intent.putExtra("country", country);
            setResult(RESULT_OK, intent);
            finish();
        } else if(searchItem.getClass() == State.class) {
            State state = (State) searchItem;
            Intent intent = new Intent();
            intent.putExtra("state", state);
            setResult(RESULT_OK, intent);
            finish();
        } else if(searchItem.getClass() == District.class) {
            District district = (District) searchItem;
            Intent intent = new Intent();
            intent.putExtra("district", district);
            setResult(RESULT_OK, intent);
            finish();
        } else if(searchItem.getClass() == Block.class) {
            Block block = (Block) searchItem;
            Intent intent = new Intent();
            intent.putExtra("block", block);
            setResult(RESULT_OK, intent);
            finish();
        } else if(searchItem.getClass() == Panchayat.class) {
            Panchayat panchayat = (Panchayat) searchItem;
            Intent intent = new Intent();
            intent.putExtra("panchayat", panchayat);
            setResult(RESULT_OK, intent);
            finish();
        } else if(searchItem.getClass() == Village.class) {
            Village village = (Village) searchItem;
            Intent intent = new Intent();
            intent.putExtra("village", village);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getDataList() {
        // When offline, no request is made and no message is shown, so the list stays empty.
        boolean isConnected = CheckConnection.isConnectionAvailable(this);
        if (isConnected) {
            getDataRequest();
        }
    }

    private void getDataRequest() {
        // The dialog cannot be cancelled by the user, so every callback path below (success,
        // server error message, JSON failure, network error) dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        pDialog.show();
        // Example: searchType 2 with a country whose id is 5 and setId "1" builds the getState URL
        // with countryId=5&setId=1.
        String Url = "";
        // searchType: 1 country, 2 state, 3 district, 4 block, 5 panchayat, 6 village
        if (searchType == 1) {
            Url = "http://api.service.example/mobile/getCountry/v1?setId=" + setId;
            Log.e("GET_COUNTRY ", Url);
        } else if (searchType == 2) {
            Url = "http://api.service.example/mobile/getState/v1?countryId=" + country.getId() + "&setId=" + setId;
        } else if (searchType == 3) {
            Url = "http://api.service.example/mobile/getDistrict/v1?stateId=" + state.getId() + "&setId=" + setId;
        } else if (searchType == 4) {
            Url = "http://api.service.example/mobile/getBlock/v1?districtId=" + district.getId() + "&setId=" + setId;
        } else if (searchType == 5) {
            Url = "http://api.service.example/mobile/grampanchayat/v1?blockId=" + block.getId() + "&setId=" + setId;
        } else if (searchType == 6) {
            // Villages are listed by panchayat when one with an id was passed; otherwise the block
            // id is used, so block must be set in that case.
            if (panchayat != null && panchayat.getId() != null) {
                Url = "http://api.service.example/mobile/getVillage/v1?panchayatId=" + panchayat.getId() + "&setId=" + setId;
            } else {
                Url = "http://api.service.example/mobile/getVillage/v1?blockId=" + block.getId() + "&setId=" + setId;
            }
        }
        Log.e("Search Url ", Url);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Search List ", response);
                // Cleared before parsing, so if parsing stops partway the list keeps only the
                // items read up to that point.
                searchList.clear();
                try {
                    JSONObject obj = new JSONObject(response);
                    //Check for error node in json
                    if (!obj.has("isError") || !obj.getBoolean("isError")) {
                        JSONArray dataArray = obj.getJSONArray("data");
                        // Each element must contain "id" and "name" (and districts
                        // "districtCode"); a missing key throws JSONException, which ends the loop
                        // and goes to the catch block.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            if (searchType == 1) {
                                Country country = new Country();
                                country.setId(dataObj.getLong("id"));
                                country.setCountryName(dataObj.getString("name"));
                                searchList.add(country);
                            } else if (searchType == 2) {
                                State state = new State();
                                state.setId(dataObj.getLong("id"));
                                state.setStateName(dataObj.getString("name"));
                                searchList.add(state);
                            } else if (searchType == 3) {
                                District district = new District();
                                district.setId(dataObj.getLong("id"));
                                district.setDistrictName(dataObj.getString("name"));
                                district.setDistrictCode(dataObj.getString("districtCode"));
                                searchList.add(district);
                            } else if (searchType == 4) {
                                Block block = new Block();
                                block.setId(dataObj.getLong("id"));
                                block.setBlockName(dataObj.getString("name"));
                                searchList.add(block);
                            } else if (searchType == 5) {
                                Panchayat panchayat = new Panchayat();
                                panchayat.setId(dataObj.getLong("id"));
                                panchayat.setPanchayatName(dataObj.getString("name"));
                                searchList.add(panchayat);
                            } else if (searchType == 6) {
                                Village village = new Village();
                                village.setId(dataObj.getLong("id"));
                                village.setVillageName(dataObj.getString("name"));
                                // The pin code is optional and read only when the key is present.
                                if (dataObj.has("pinCode")) {
                                    village.setPinCode(dataObj.getString("pinCode"));
                                }
                                searchList.add(village);
                            }
                        }
                        searchAdapter.notifyDataSetChanged();
                        pDialog.dismiss();
                    } else {
                        Snackbar snack = Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG);
                        snack.show();
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Refreshes the adapter so any items parsed before the failure are still
                    // shown.
                    searchAdapter.notifyDataSetChanged();
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of throwing.
                    Snackbar.make(parent, String.valueOf(e.getMessage()), Snackbar.LENGTH_LONG).show();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only close the dialog; the user sees no message and the list
                // keeps its previous contents.
                error.printStackTrace();
                pDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Each request carries the session token with a "JWT " prefix, the selected
                // language, the language id as a string and the device's local IP address.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };
        // A 30000 ms timeout with 0 retries and a backoff multiplier of 0 means a single attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0f));
        // Sent through the app-wide Volley queue, which calls the listeners above on the main
        // thread so they can update views directly.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
