/*
 * Screen showing leave balances per leave type for one month, plus their total. On start it builds
 * the grid adapter over a shared list, then requests the previous month; picking a month in the
 * month-year dialog requests that month instead. Each response clears and refills the list the
 * adapter reads, updates the total and notifies the adapter. Every path through the response and
 * error handlers hides the progress bar. Requests carry session, language and IP headers plus the
 * lat and lng values from LocationTracker.
 */
package in.soldatia.dlone.leave_management.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.leave_management.model.LeaveModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDetailsActivity extends LocationTracker implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView monthTV, yearTV, selectDate, balance;

    private SessionManager sessionManager;
    /**
     * The same instance is handed to LeaveAdapter, so clearing and refilling it here is what the
     * grid shows after notifyDataSetChanged.
     */
    private List<LeaveModel> list = new ArrayList<>();

    private CoordinatorLayout parent;
    private LeaveAdapter leaveAdapter;
    public static final String TAG = LeaveDetailsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);
        sessionManager = new SessionManager(this);
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress_bar);
        setupToolbar();
        //setting up leave list
        setLeaveList();

        monthTV = findViewById(R.id.month);
        yearTV = findViewById(R.id.year);
        selectDate = findViewById(R.id.selectDate);
        balance = findViewById(R.id.count);

        Calendar mycal = Calendar.getInstance();
        // Go back one month from the current date
        mycal.add(Calendar.MONTH, -1);

        // The adapter already exists at this point, which the response handler needs because it
        // calls notifyDataSetChanged. Run in March, this requests February; run in January, the
        // add rolls back to December of the year before.
        getDetails(mycal);

        selectDate.setOnClickListener(this);

    }

    private void getDetails(Calendar cal) {

        // The month is sent as its full English name, e.g. "February", and the year as four
        // digits, whatever the device locale.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String month_name = monthFormat.format(cal.getTime());
        String year_name = yearFormat.format(cal.getTime());
        getLeaveDetailsRequest(month_name, year_name);


        // The labels are set right after the request is queued, so they show the chosen month even
        // if the request later fails.
        monthTV.setText(month_name);
        yearTV.setText(year_name);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Leave_Details"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void getLeaveDetailsRequest(String month, String year) {
        String url = "https://api.service.example/mobile/hrController/v1"+"?month="+month+"&year="+year;
        Log.e(TAG," Leave Details url "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG," Leave Details response "+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The list is emptied before the error check, so an error response shows an
                    // empty grid with a zero total instead of the previous month's balances.
                    list.clear();
                    if(object.has("isError") && object.getBoolean("isError")){
                        Snackbar.make(parent, object.getString("msg"),Snackbar.LENGTH_LONG).show();
                        balance.setText("0");
                        leaveAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.GONE);

                        // Each item needs a type string and a numeric balance; a missing one
                        // throws, and the catch below only hides the progress bar, so the list
                        // stays partly filled and the adapter is not notified.
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            LeaveModel model = new LeaveModel();
                            model.setType(dataObj.getString("type"));
                            model.setCount(dataObj.getDouble("balance"));
                            list.add(model);
                        }
                        // The total is the plain sum of balances, e.g. 2.5 and 3.0 give 5.5; as a
                        // double it always shows a decimal, so 5 shows as 5.0.
                        double count = 0.0;
                        for(LeaveModel model : list){
                            count = count + model.getCount();
                        }
                        balance.setText(""+count);
                        leaveAdapter.notifyDataSetChanged();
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
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                // lat and lng are read when Volley asks for the headers, so the location current
                // at send time is used.
                headers.put("lat",""+lat);
                headers.put("lng",""+lng);
                // keep the session token out of the log
                Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
                loggedHeaders.remove("Authorization");
                Log.e(TAG,loggedHeaders.toString());
                return headers;
            }
        };

        // 30 second timeout, no retries, no backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f
        ));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setLeaveList() {
        RecyclerView countRecyclerView = findViewById(R.id.count_rc);
        // Three columns match the adapter's color cycle of three, so each column keeps one color.
        countRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        leaveAdapter = new LeaveAdapter(list);
        countRecyclerView.setAdapter(leaveAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.selectDate) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // The picker opens at today's month and year, not at the month currently shown.
            MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment.getInstance(calendar.get(Calendar.MONTH), year);

            dialogFragment.show(getSupportFragmentManager(), null);
            dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month) {
                    Log.e("Select Month", (month + 1) + " - " + year);
                    // The picker month is 0-based like Calendar.MONTH; the log adds 1 only for
                    // reading. The day of month is set to 1 so the chosen month cannot roll over.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    // The click's Calendar now holds day 1 of the chosen month and year and drives
                    // the same load as at startup.
                    getDetails(calendar);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // true is returned for every item, so no selection is passed on to the superclass handler.
        return true;
    }

    /**
     * Grid adapter over the activity's list; it keeps the reference, not a copy, and needs
     * notifyDataSetChanged after the list changes.
     */
    public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveHolder> {
        private List<LeaveModel> list;

        LeaveAdapter(List<LeaveModel> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public LeaveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_leave_count, parent, false);
            return new LeaveHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LeaveAdapter.LeaveHolder holder, int position) {
            LeaveModel model = list.get(position);
            // The count is the double balance as text, e.g. 1.5 or 2.0.
            holder.count.setText(""+model.getCount());
            holder.type.setText(model.getType());

            // Colors repeat every three positions: 0, 3, 6 use blue, 1, 4, 7 bot_color, and 2, 5,
            // 8 note_color.
            int pos = position % 3;
            if(pos == 0){
                holder.colorLayout.setBackgroundColor(getResources().getColor(R.color.blue));
            }else if(pos == 1){
                holder.colorLayout.setBackgroundColor(getResources().getColor(R.color.bot_color));
            }else {
                holder.colorLayout.setBackgroundColor(getResources().getColor(R.color.note_color));
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class LeaveHolder extends RecyclerView.ViewHolder {
            private TextView count, type;
            private LinearLayout colorLayout;
            LeaveHolder(@NonNull View itemView) {
                super(itemView);
                type = itemView.findViewById(R.id.type);
                count = itemView.findViewById(R.id.count);
                colorLayout = itemView.findViewById(R.id.color_layout);
            }
        }
    }


}
