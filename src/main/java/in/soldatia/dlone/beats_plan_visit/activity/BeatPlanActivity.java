/*
 * Shows the user's beat plans loaded from the server, split into an "Active" section and, when
 * there are any, a "Previous" section, and lets the user pick a date to open the beat list for
 * planning. Each time the screen resumes, and on every swipe-to-refresh, getBeatPlanRequest sends
 * an authenticated GET request through Volley. It parses the response through addData into
 * beatPlanModelArrayList and then notifies the adapter. The adapter holds that same list object,
 * so the list is cleared and refilled in place rather than replaced. Picking a date or tapping a
 * plan row both start BeatListActivity with a yyyy-MM-dd "dateOfPlaning" extra; a tapped row also
 * sends its whole plan model.
 */
package in.soldatia.dlone.beats_plan_visit.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.model.BeatPlanModel;
import in.soldatia.dlone.beats_plan_visit.model.VisitorModel;
import in.soldatia.dlone.beats_plan_visit.model.VisitorsIdModel;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeatPlanActivity extends AppCompatActivity {

    /*--Creating all variable instance---*/
    private CoordinatorLayout parent;
    /**
     * Created once in setupBeatList and wrapped around beatPlanModelArrayList, so it sees every
     * change made to that list.
     */
    private PlanListAdapter planListAdapter;
    private SessionManager sessionManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView monthTV, yearTV;
    /**
     * Holds the date shown in the month and year labels; it starts at the current moment and only
     * the date-set listener changes it.
     */
    Calendar myCalendar;

    /**
     * Rows in display order: section rows with type 0 and plan rows with type 1. The adapter keeps
     * this exact reference, so the field must be mutated, never reassigned.
     */
    private ArrayList<BeatPlanModel> beatPlanModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_plan);

        /*--setting up the view references----*/
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        setupToolbar();
        // The adapter must exist before onResume fires the first request, whose callback calls
        // notifyDataSetChanged on it.
        setupBeatList();

        myCalendar = Calendar.getInstance();
        monthTV = findViewById(R.id.month);
        yearTV = findViewById(R.id.year);
        TextView dateText = findViewById(R.id.select_date);
        // Passing false fills the labels with the current month and year without starting
        // BeatListActivity.
        updateLabel(false);
        dateText.setOnClickListener(view1 -> {
            DatePickerDialog dialog = new DatePickerDialog(BeatPlanActivity.this, date, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // Days before the current moment cannot be picked, so only today or later dates reach
            // the date listener.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());
            dialog.show();
        });
        // A pull gesture re-runs the same request that onResume sends.
        swipeRefreshLayout.setOnRefreshListener(() -> getBeatPlanRequest());
    }

    /**
     * Shows the refresh spinner, then queues a GET request; the response is expected to carry a
     * "data" object holding a "data" array of active plans and a "previous" array.
     */
    private void getBeatPlanRequest() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.fieldapp.example/mobile/BeatCountDatewise/v1",
                response -> {
                    Log.e("Response ", response);
                    try {
                        JSONObject mainResponseObject = new JSONObject(response);
                        // When the server flags an error, its "msg" is shown and the current rows
                        // are left as they were.
                        if (mainResponseObject.has("isError") && mainResponseObject.getBoolean("isError")) {
                            swipeRefreshLayout.setRefreshing(false);
                            Snackbar.make(parent, mainResponseObject.getString("msg"),
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            // Clearing first keeps repeated loads, one per resume, from
                            // duplicating rows.
                            beatPlanModelArrayList.clear();
                            swipeRefreshLayout.setRefreshing(false);
                            JSONObject dataObject = mainResponseObject.getJSONObject("data");
                            JSONArray activeArray = dataObject.getJSONArray("data");
                            JSONArray previousArray = dataObject.getJSONArray("previous");
                            // The "Active" row is always added, even when activeArray is empty,
                            // while "Previous" is added only if there are previous entries. For
                            // example, 2 active and 0 previous plans give 3 rows: Active, plan,
                            // plan.
                            beatPlanModelArrayList.add(new BeatPlanModel("Active", 0));
                            for (int index = 0; index < activeArray.length(); index++) {
                                addData(activeArray, index, true);
                            }
                            if (previousArray.length() > 0) {
                                beatPlanModelArrayList.add(new BeatPlanModel("Previous", 0));
                            }
                            for (int index = 0; index < previousArray.length(); index++) {
                                addData(previousArray, index, false);
                            }
                            // The null check only guards the call; onCreate creates the adapter
                            // before any request is sent.
                            if (planListAdapter != null) planListAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // For malformed or incomplete JSON, only the spinner is stopped and no
                        // message is shown.
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                error -> {
                    // For a network or HTTP failure, the spinner stops and a fixed message is
                    // shown.
                    error.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Snackbar.make(parent, "Unable to load beat plans", Snackbar.LENGTH_LONG).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Added to every attempt: a JWT session token, the selected language, the language
                // id turned into a string, and the device's local IP address.
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headerMap.put("language", sessionManager.getSelectedLanguage());
                headerMap.put("lang", "" + sessionManager.getLanguageId());
                headerMap.put("ipAddress", Utils.getLocalIpAddress());
                return headerMap;
            }
        };
        // A 30-second timeout with zero retries, so a failed or slow request is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Turns array[index] into one plan row. It reads the date and the nested "id" array of visit
     * groups, and each group's wfType, total and "wfIds" list of long wfId values. Any missing key
     * throws JSONException to the caller, which stops parsing the rest of the response.
     */
    private void addData(JSONArray array, int index, boolean isActive) throws JSONException {
            JSONObject beatPlanObject = array.getJSONObject(index);
            BeatPlanModel beatPlanModel = new BeatPlanModel();
            // Only rows from the active array get true; previous plans get false.
            beatPlanModel.setEdit(isActive);
            beatPlanModel.setDate(beatPlanObject.getString("date"));
            // Type 1 makes the adapter inflate and bind this row as a plan rather than a section
            // row.
            beatPlanModel.setType(1);

            JSONArray visitListArray = beatPlanObject.getJSONArray("id");
            ArrayList<VisitorModel> visitorModelArrayList = new ArrayList<>();
            for (int visitIndex = 0; visitIndex < visitListArray.length(); visitIndex++) {
                JSONObject visitObject = visitListArray.getJSONObject(visitIndex);
                VisitorModel visitorModel = new VisitorModel();
                visitorModel.setWfType(visitObject.getString("wfType"));
                visitorModel.setTotal(visitObject.getInt("total"));

                JSONArray visitorArray = visitObject.getJSONArray("wfIds");
                ArrayList<VisitorsIdModel> visitorsIdModelArrayList = new ArrayList<>();
                for (int i = 0; i < visitorArray.length(); i++) {
                    JSONObject visitorIdObject = visitorArray.getJSONObject(i);
                    VisitorsIdModel visitorsIdModel = new VisitorsIdModel();
                    visitorsIdModel.setWfId(visitorIdObject.getLong("wfId"));

                    visitorsIdModelArrayList.add(visitorsIdModel);
                }
                visitorModel.setWfIdsList(visitorsIdModelArrayList);
                visitorModelArrayList.add(visitorModel);
            }
            beatPlanModel.setVisitorList(visitorModelArrayList);
            beatPlanModelArrayList.add(beatPlanModel);
    }

    /*--Setting up the toolbar and back navigation button---*/
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title text is looked up by the "Beat_Plan" key in the app's language map.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Beat_Plan"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click reaches onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /*--- Updating the date format which will be display in the textView ---*/
    private void updateLabel(boolean isClick) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String monthName = monthFormat.format(myCalendar.getTime());
        String yearName = yearFormat.format(myCalendar.getTime());
        monthTV.setText(monthName);
        yearTV.setText(yearName);
        if (isClick) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Intent intent = new Intent(this, BeatListActivity.class);
            intent.putExtra("dateOfPlaning", sdf.format(myCalendar.getTime()));
            startActivity(intent);
        }
    }

    private void setupBeatList() {
        RecyclerView planList = findViewById(R.id.plan_list);
        planList.setLayoutManager(new LinearLayoutManager(this));
        planList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        planListAdapter = new PlanListAdapter(beatPlanModelArrayList);
        planList.setAdapter(planListAdapter);
    }

    /*--reloading the plan list every time the screen resumes ---*/
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate on first launch, and again when returning from
        // BeatListActivity, so the list reflects the latest plans.
        getBeatPlanRequest();
    }

    /**
     * To handle toolbar back button action
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, whether or not it is the up arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Stores the picked date and opens the beat list for it
     */


    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The labels are updated first and then BeatListActivity opens for the picked day.
            updateLabel(true);

        }

    };


    /*--- creating the adapter class---*/
    class PlanListAdapter extends RecyclerView.Adapter {

        private Context context;
        ArrayList<BeatPlanModel> beatPlanModelArrayList;

        PlanListAdapter(ArrayList<BeatPlanModel> beatPlanModelArrayList) {
            this.beatPlanModelArrayList = beatPlanModelArrayList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Kept so the row click listener can build its Intent.
            context = parent.getContext();
            // viewType comes from getItemViewType: 0 inflates the section layout and 1 the plan
            // layout.
            switch (viewType) {
                case 1:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_visit_list, parent, false);
                    return new PlanHolder(view);
                case 0:
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.signle_row_header, parent, false);
                    return new HeaderHolder(headerView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BeatPlanModel beatPlanModel = beatPlanModelArrayList.get(position);
            // The switch on type must agree with getItemViewType, otherwise the holder cast below
            // would fail.
            switch (beatPlanModel.getType()) {
                case 0:
                    HeaderHolder headerHolder = (HeaderHolder) holder;
                    headerHolder.textView.setText(beatPlanModel.getDate());
                    headerHolder.textView.setTypeface(null, Typeface.BOLD);
                    break;
                case 1:
                    PlanHolder planHolder = (PlanHolder) holder;
                    planHolder.date.setText(beatPlanModel.getDate());

                    // Builds "total wfType" pairs joined by commas. For example, groups (3, A) and
                    // (2, B) give "3 A, 2 B, " and the last two characters are cut to leave "3 A,
                    // 2 B". An empty visitor list gives "".
                    StringBuilder builder = new StringBuilder("");
                    for (int i = 0; i < beatPlanModel.getVisitorList().size(); i++) {
                        VisitorModel visitorModel = beatPlanModel.getVisitorList().get(i);
                        builder.append(visitorModel.getTotal() + " " + visitorModel.getWfType() + ", ");
                    }
                    planHolder.count.setText(builder.length() >= 2 ? builder.substring(0, (builder.toString().length() - 2)) : "");
                    planHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BeatListActivity.class);
                            // Sends the whole plan model so BeatListActivity can read it.
                            intent.putExtra("beatPlan", beatPlanModel);
                            try {
                                // The shown date is converted to yyyy-MM-dd. If parsing fails, the
                                // extra is left out but the activity is still started.
                                String date = Utils.convertDateToyyyyMMDDFormat(beatPlanModel.getDate());
                                intent.putExtra("dateOfPlaning", date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.e("Issue in date parsing ", beatPlanModel.getDate());
                            }
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return beatPlanModelArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 maps to the section view type and any other value maps to the plan view type.
            if (beatPlanModelArrayList.get(position).getType() == 0)
                return 0;
            else
                return 1;
        }

        class PlanHolder extends RecyclerView.ViewHolder {
            public TextView date, count;
            private LinearLayout parent;

            PlanHolder(@NonNull View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.parent);
                date = itemView.findViewById(R.id.date);
                count = itemView.findViewById(R.id.count);
            }

        }

        class HeaderHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            HeaderHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text);
            }

        }
    }

}
