/*
 * Lists workforce records from the server in pages of 200, with search, filter and swipe refresh.
 * Start-up, refresh, scrolling to the end, search submit, search close and a filter result all
 * call getWorkforceData with the pageNo, requestType, inputKey and input fields. Those four fields
 * are the shared query state, and each entry point sets them before calling. A page 1 reply
 * replaces the list, a later page is spliced onto it, and setupRecyclerView then rebinds the
 * adapter. Static permission flags, taken from a Modules intent extra, decide whether the add
 * button appears.
 */
package in.soldatia.dlone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.WorkforceListAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.models.Workforce;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkforceListing extends AppCompatActivity {

    public static final String TAG = WorkforceListing.class.getSimpleName();
    /**
     * These are static, so they keep their last values across instances; onCreate overwrites them
     * only when "modulePermission" is present. isCreate controls the add button, while the other
     * three are only assigned within this class.
     */
    public static boolean isCreate, isEdit, isDelete, isDisplay;
    private FloatingActionButton mFloatingActionButton;
    private WorkforceListAdapter workforceListAdapter;
    private SearchView searchView;
    private ProgressBar progressBar;
    private CoordinatorLayout parent;
    private SwipeRefreshLayout refreshLayout;
    private List<Workforce> workforceArrayList;
    /**
     * pageNo is the last page requested, not the last one received. pageLimit is sent as perPage
     * and is also used to find where a page starts in the merged list.
     */
    private int pageNo = 1, pageLimit = 200;
    private SessionManager sessionManager;
    /**
     * Within this class requestType is "list", "search" or "filter", and inputKey and input are
     * sent alongside it.
     */
    private String requestType = "list";
    private String inputKey = "";
    private String input = "";
    /**
     * Holds "totalPages" from the last reply that carried it. It is 0 until then, so before that
     * refresh only stops the spinner and scroll paging sends nothing.
     */
    private int maxPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_listing);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress_bar);
        refreshLayout = findViewById(R.id.refresh);

        setupToolbar();

        //get getIntent Object
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("modulePermission")) {
            Modules modulePermission = (Modules) intent.getSerializableExtra("modulePermission");
            WorkforceListing.isCreate = modulePermission.isCreate();
            WorkforceListing.isEdit = modulePermission.isEdit();
            WorkforceListing.isDelete = modulePermission.isDelete();
            WorkforceListing.isDisplay = modulePermission.isDisplay();
        }

        setupFloatingBtn();
        // The first load uses the field defaults: page 1 of a plain "list" request with an empty
        // key and input.
        getWorkforceData(pageNo, requestType, inputKey, input);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-requests the current page only while later pages exist. For example,
                // pageNo 2 with maxPage 3 reloads page 2, while pageNo 3 with maxPage 3 just stops
                // the spinner.
                if (pageNo < maxPage) {
                    getWorkforceData(pageNo, requestType, inputKey, input);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The final pageNo parameter shadows the field, so the callbacks merge the reply as the page
     * this request asked for, even if the field has moved on since.
     */
    private void getWorkforceData(final int pageNo, String requestType, String inputKey, String inputValue) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://api.fieldapp.example/mobile/workforceList/v1?perPage=" + pageLimit + "&pageNumber=" + pageNo + "&requestType=" + requestType + "&inputKey=" + inputKey + "&input=" + Uri.encode(inputValue);

        Log.i(WorkforceListing.TAG, "Get WF list " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.e(" Response ", res);
                        // The spinner is stopped before parsing, so it also stops when the server
                        // reports an error or the body is not JSON.
                        refreshLayout.setRefreshing(false);
                        try {

                            // For page 1 the rows already held are cleared first; the field is
                            // then pointed at the parsed rows below.
                            if ( workforceArrayList!= null && pageNo == 1) {
                                workforceArrayList.clear();
                            }
                            JSONObject jsonObject = new JSONObject(res);
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                            } else {

                                // "totalPages" is read from the outer object before that object is
                                // swapped for its "data" object. A missing or null value keeps the
                                // previous maxPage.
                                if (jsonObject.has("totalPages") && !jsonObject.isNull("totalPages")) {
                                    maxPage = jsonObject.getInt("totalPages");
                                }
                                // The rows sit two levels down: the outer "data" object holds a
                                // "data" value that Gson parses as the workforce array.
                                jsonObject = jsonObject.getJSONObject("data");

                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Workforce>>() {}.getType();
                                // A page-1 response replaces the list. A later page takes its
                                // place after the earlier ones, so a refreshed page is not added twice.
                                List<Workforce> pageRows = gson.fromJson(jsonObject.getString("data"), listType);
                                if (pageNo > 1 && workforceArrayList != null && pageRows != null) {
                                    // Example with pageLimit 200: reloading page 3 while 450 rows
                                    // are held removes rows 400 to 449 and then appends the new
                                    // page. If only 300 rows are held, the start is capped at 300,
                                    // so nothing is removed before appending.
                                    workforceArrayList.subList(Math.min((pageNo - 1) * pageLimit, workforceArrayList.size()), workforceArrayList.size()).clear();
                                    workforceArrayList.addAll(pageRows);
                                } else {
                                    // Page 1 and the first load take this branch, and the field
                                    // becomes the parsed list object itself.
                                    workforceArrayList = pageRows;
                                }

                                Log.e("Workforce List data ", new Gson().toJson(workforceArrayList));
                                // The adapter and layout manager are rebuilt after every
                                // successful reply rather than notified of changes.
                                setupRecyclerView(workforceArrayList);

                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        Snackbar.make(parent, volleyError.getMessage(), Snackbar.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        // Each request gets one 30 second attempt with no retries; a failure shows the Volley
        // message briefly.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0.0f));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setupRecyclerView(List<Workforce> workforceArrayList) {
        RecyclerView workforceList = findViewById(R.id.workforce_list);
        workforceList.setLayoutManager(new LinearLayoutManager(this));
        workforceListAdapter = new WorkforceListAdapter(workforceArrayList, this);
        workforceList.setAdapter(workforceListAdapter);
        workforceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // For users allowed to create, the add button hides while scrolling down (dy > 0)
                // and returns when scrolling up.
                if (WorkforceListing.isCreate) {
                    if (dy > 0 && mFloatingActionButton.getVisibility() == View.VISIBLE) {
                        mFloatingActionButton.hide();
                    } else if (dy < 0 && mFloatingActionButton.getVisibility() != View.VISIBLE) {
                        mFloatingActionButton.show();
                    }
                }

                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when the first visible position plus the visible child count
                // covers the item count. A new page is requested only if the loaded count fills
                // every page so far. With 200 rows and pageNo 1, 200 >= 200 moves on to page 2;
                // with 150 rows nothing happens, because the last page was short.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (pastVisiblesItems >= 0 && totalItemCount >= pageNo * pageLimit) {
                        // pageNo rises before the maxPage check. With maxPage 1 and 200 rows it
                        // becomes 2 and nothing is sent, and the next size test, 200 >= 400,
                        // fails, so it stops there.
                        pageNo++;
                        if (pageNo <= maxPage) {
                            // The refresh spinner also serves as the paging indicator; the success
                            // listener turns it off as soon as it runs.
                            refreshLayout.setRefreshing(true);
                            getWorkforceData(pageNo, requestType, inputKey, input);
                        }
                    }
                }
            }
        });
    }

    private void setupFloatingBtn() {
        mFloatingActionButton = findViewById(R.id.fab);

        // Visibility follows isCreate as it stands at creation; the click handler below is set in
        // either case.
        if (isCreate) {
            mFloatingActionButton.show();
        } else {
            mFloatingActionButton.hide();
        }

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WFBasicDetailActivity with no extras and keeps this list on the back
                // stack.
                Intent intent = new Intent(WorkforceListing.this, WFBasicDetailActivity.class);
                startActivity(intent);
            }
        });
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Workforce"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.module_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        // Integer.MAX_VALUE lets the expanded search field span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // This is the SearchView's own close icon. Replacing its listener makes closing also reset
        // the query fields and reload page 1 of the plain list.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();

                //filter criteria
                pageNo = 1;
                requestType = "list";
                inputKey = "";
                input = "";

                getWorkforceData(pageNo, requestType, inputKey, input);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                //filer criteria
                pageNo = 1;
                // A submitted query restarts at page 1 as a "search" with an empty key. Returning
                // false keeps the SearchView's default submit handling.
                requestType = "search";
                inputKey = "";
                input = text;

                getWorkforceData(pageNo, requestType, inputKey, input);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Typing alone sends nothing; a request starts only on submit.
                return false;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_filter) {
            Intent intent = new Intent(WorkforceListing.this, WorkforceFilterActivity.class);
            // The filter screen receives HouseHoldListActivity's simple name under "from". Its
            // reply comes back in onActivityResult under Constants.WORKFORCE_FILTER.
            intent.putExtra("from", HouseHoldListActivity.class.getSimpleName());
            startActivityForResult(intent, Constants.WORKFORCE_FILTER); //request code is specified here
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back just closes the list; the static permission flags keep their values.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //The request code used to start the activity
        //The result code returned by the child activity through its setResult()
        //contains the child intent

        if (resultCode == Activity.RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {
            // An accepted filter restarts at page 1 with the key and value returned in
            // "filterInputKey" and "filterInputValue".
            pageNo = 1;
            requestType = "filter";
            inputKey = data.getStringExtra("filterInputKey");
            input = data.getStringExtra("filterInputValue");

            //filer criteria
            getWorkforceData(pageNo, requestType, inputKey, input);

        } else if (requestCode == Constants.WORKFORCE_FILTER && resultCode != Activity.RESULT_OK) {
            // Any other result for the filter request, such as a cancel, clears the search and
            // filter criteria and reloads page 1 of the plain list.
            pageNo = 1;
            requestType = "list";
            inputKey = "";
            input = "";
            getWorkforceData(pageNo, "list", "", "");
        }
    }
}
