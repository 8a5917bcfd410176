/*
 * Drives a month-and-state report screen with one couple-to-couple chart visible at a time.
 * onCreate sets up the views, stores the previous month and requests the gender graph and the
 * last-updated date. The month picker, the state menu and the graphs menu each change one piece of
 * shared state (myear and mMonth, state, or graphFlag) and then call checkFlags, which runs the
 * fetch for the current graph. Every fetch builds its URL from query(), sends it through
 * sendRequest with the session headers and passes the reply through readData. The rows become
 * model objects with "0" for absent values, then parallel float lists, which groupedChart and
 * stackedChart draw. Any failure clears all six charts and shows a Snackbar.
 */
package in.soldatia.dlone.reports.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.snackbar.Snackbar;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Urls;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.reports.model.HVMFCount;
import in.soldatia.dlone.reports.model.ParityDAO;
import in.soldatia.dlone.survey.model.PhoneAccesibility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Couple to Couple report: charts of couple-to-couple meetings for one month and one state, opened
 * from the home menu "Couple to Couple". Like the other report screens (GroupMetting, Homevisit,
 * ReferralReport) it shows one graph at a time, picked from the graphs menu: by gender, by parity,
 * YC work output and unique YC work output. A month or state change refetches the shown graph.
 * The last-updated date comes from COUPLE_GRAPH_BY_DATE (key "coupleDate" of a data element).
 */
public class Couple extends AppCompatActivity implements MonthYearPickerDialog.OnDateSetListener {

    /**
     * Log tag for the request URLs and raw replies that each fetch writes.
     */
    public static final String TAG = Couple.class.getSimpleName();

    /**
     * Codes held in graphFlag. showGraph compares them to pick the visible container and
     * checkFlags compares them to pick the fetch, so a new graph needs a code, a container case
     * and a fetch case.
     */
    private static final int GRAPH_GENDER = 0;
    private static final int GRAPH_PARITY = 1;
    private static final int GRAPH_WORK_OUTPUT = 2;
    private static final int GRAPH_UNIQUE_WORK_OUTPUT = 3;

    /**
     * COLOR_ONE paints the first series of every chart (Male, P0, Total) and COLOR_TWO the second
     * (Female, P1, Month), both as grouped bars and as stack segments, so the legends read the
     * same on every graph.
     */
    private static final int COLOR_ONE = Color.parseColor("#2B547E");
    private static final int COLOR_TWO = Color.parseColor("#f48220");

    /**
     * txt_date shows the chosen month, txt_filter and txt_graphs open the state and graph menus,
     * and txttime holds the last-updated text.
     */
    private TextView txt_date, txt_filter, txt_graphs, txttime;
    private ImageView calender_img;
    private ProgressBar progress;
    private CoordinatorLayout parent;
    /**
     * Hidden containers keep their charts' old data; only a new fetch or clearCharts replaces it.
     */
    private RelativeLayout rel_couple_byGender, rel_couple_byParity, rel_couple_workOutput, rel_couple_uniqueWorkOutput;
    private BarChart genderCountChart, genderPercentChart, parityCountChart, parityPercentChart,
            workOutputChart, uniqueWorkOutputChart;
    /**
     * Read inside getHeaders, so each request carries the token and language values current when
     * it is sent.
     */
    private SessionManager sessionManager;

    /**
     * The graph picked in the graphs menu; starts with the gender graph, which onCreate loads.
     */
    private int graphFlag = GRAPH_GENDER;
    /**
     * Query values of every graph request: year, one-based month and the state word of the state
     * menu ("" for all states).
     */
    private String mMonth, myear, state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couple);
        sessionManager = new SessionManager(this);
        // Must be set before checkFlags runs, because query() concatenates it and a null would be
        // sent as the text "null".
        state = "";
        // Runs before events, which attaches listeners to these views, and before checkFlags,
        // because it fills myear and mMonth for the first query.
        view();
        setupToolbar();
        events();
        showGraph(GRAPH_GENDER);
        // Runs without the progress bar, alongside the gender request started just above.
        getDateTime();
        checkFlags();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow acts, but true is returned for every item, so this activity consumes
        // all menu selections.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Couple to Couple");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line before, so requireNonNull
        // does not throw here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void view() {
        parent = findViewById(R.id.parent);
        progress = findViewById(R.id.progress);
        txt_date = findViewById(R.id.txt_start);
        calender_img = findViewById(R.id.time_end);
        txt_filter = findViewById(R.id.txt_filter);
        txt_graphs = findViewById(R.id.txt_graphs);
        txttime = findViewById(R.id.txttime);

        rel_couple_byGender = findViewById(R.id.rel_couple_byGender);
        rel_couple_byParity = findViewById(R.id.rel_couple_byParity);
        rel_couple_workOutput = findViewById(R.id.rel_couple_workOutput);
        rel_couple_uniqueWorkOutput = findViewById(R.id.rel_couple_uniqueWorkOutput);

        genderCountChart = findViewById(R.id.bar_chart);
        genderPercentChart = findViewById(R.id.bar_chart1);
        parityCountChart = findViewById(R.id.barbyParity1);
        parityPercentChart = findViewById(R.id.barbyParity);
        workOutputChart = findViewById(R.id.YcworkOutChart);
        uniqueWorkOutputChart = findViewById(R.id.uniqueWorkOutChart);

        ((TextView) findViewById(R.id.txt_gender_count)).setText("Couple to Couple by Gender");
        ((TextView) findViewById(R.id.txt_gender_percent)).setText("Couple to Couple by Gender in Percentage");
        ((TextView) findViewById(R.id.txt_parity_count)).setText("Couple to Couple by Parity");
        ((TextView) findViewById(R.id.txt_parity)).setText("Couple to Couple by Parity in Percentage");
        ((TextView) findViewById(R.id.txt_work_output)).setText("YC Work Output");
        ((TextView) findViewById(R.id.txt_unique_work_output)).setText("Unique YC Work Output");

        // The first report is for the previous month; the server takes one-based months.
        Calendar calendar = Calendar.getInstance();
        // Subtracting a month also rolls the year. From January, MONTH becomes 11 of the year
        // before, so setMonth sends month=12 with the earlier year.
        calendar.add(Calendar.MONTH, -1);
        setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    /**
     * Stores the chosen month (monthOfYear zero-based, as Calendar and the picker give it) and
     * shows it as "MMM , yyyy".
     */
    private void setMonth(int year, int monthOfYear) {
        myear = String.valueOf(year);
        // Not zero-padded: index 2 gives "3" and index 11 gives "12". The server receives these
        // exact digits.
        mMonth = String.valueOf(monthOfYear + 1);
        String date = year + "-" + (monthOfYear + 1);
        try {
            // Parsing "yyyy-M" text with the "yyyy-MM" pattern accepts the unpadded month, then
            // reformats it with a short month name.
            Date parsed = new SimpleDateFormat("yyyy-MM").parse(date);
            txt_date.setText(new SimpleDateFormat("MMM , yyyy").format(parsed));
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw year-month text is shown instead, and myear and mMonth are
            // already stored, so requests are unaffected.
            txt_date.setText(date);
        }
    }

    private void events() {
        calender_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's month and year, not on the month currently shown in
                // txt_date.
                Calendar calendar = Calendar.getInstance();
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                dialogFragment.show(getSupportFragmentManager(), null);
                // The activity itself is the listener, so a confirmed pick arrives in onDateSet.
                dialogFragment.setOnDateSetListener(Couple.this);
            }
        });

        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Couple.this, txt_filter);
                popup.getMenuInflater().inflate(R.menu.state_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // A state choice replaces state and refetches the current graph with the
                        // same month. Any other item in state_menu changes nothing and sends no
                        // request.
                        if (id == R.id.bihar) {
                            state = "bihar";
                            checkFlags();
                        } else if (id == R.id.maharashtra) {
                            state = "maharashtra";
                            checkFlags();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        txt_graphs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(Couple.this, txt_graphs);
                popup.getMenuInflater().inflate(R.menu.couplegraph, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Unknown items return early above, so they neither switch the container
                        // nor start a request.
                        if (id == R.id.byGenderCouple) {
                            graphFlag = GRAPH_GENDER;
                        } else if (id == R.id.byParityCouple) {
                            graphFlag = GRAPH_PARITY;
                        } else if (id == R.id.workOutputCouple) {
                            graphFlag = GRAPH_WORK_OUTPUT;
                        } else if (id == R.id.uniqueWorkOutputCouple) {
                            graphFlag = GRAPH_UNIQUE_WORK_OUTPUT;
                        } else {
                            return true;
                        }
                        // The container is shown before the fetch, so the reply draws into a
                        // visible chart. The other graphs' containers are hidden at the same time.
                        showGraph(graphFlag);
                        checkFlags();
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Called by the month picker: keeps the month and refetches the shown graph.
     */
    @Override
    public void onDateSet(int year, int monthOfYear) {
        // Order matters: query() reads myear and mMonth when checkFlags builds the URL, so they
        // must be stored first.
        setMonth(year, monthOfYear);
        checkFlags();
    }

    /**
     * Shows the container of one graph and hides the others.
     */
    private void showGraph(int flag) {
        // GONE rather than INVISIBLE, so hidden containers take no layout space.
        rel_couple_byGender.setVisibility(flag == GRAPH_GENDER ? View.VISIBLE : View.GONE);
        rel_couple_byParity.setVisibility(flag == GRAPH_PARITY ? View.VISIBLE : View.GONE);
        rel_couple_workOutput.setVisibility(flag == GRAPH_WORK_OUTPUT ? View.VISIBLE : View.GONE);
        rel_couple_uniqueWorkOutput.setVisibility(flag == GRAPH_UNIQUE_WORK_OUTPUT ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the graph picked in the menu for the current year, month and state.
     */
    private void checkFlags() {
        // No default branch is needed: graphFlag only ever holds the four codes, from its
        // initializer and from the graph menu.
        switch (graphFlag) {
            case GRAPH_GENDER:
                getDataByGender();
                break;
            case GRAPH_PARITY:
                getDataByParity();
                break;
            case GRAPH_WORK_OUTPUT:
                getTotalMonthData(Urls.COUPLE_TO_COUPLE_BY_WORKOUTPUT, workOutputChart);
                break;
            case GRAPH_UNIQUE_WORK_OUTPUT:
                getTotalMonthData(Urls.COUPLE_TO_COUPLE_BY_UNIQUE_WORKOUTPUT, uniqueWorkOutputChart);
                break;
        }
    }

    private String query() {
        // The values are appended without encoding; they hold only digits and lowercase state
        // words. For example, the December rollover with bihar gives
        // "year=<year>&month=12&state=bihar". The initial empty state gives "…&state=".
        return "year=" + myear + "&month=" + mMonth + "&state=" + state;
    }

    /**
     * Shortens "Maharashtra" to "MH" in an area name so the x-axis labels fit.
     */
    private static String areaName(JSONObject row) throws JSONException {
        // replaceAll takes a regex, but the word has no special characters, so each literal
        // occurrence is swapped; "Pune Maharashtra" becomes "Pune MH". A missing "name" throws
        // JSONException, which the fetches catch.
        return row.getString("name").replaceAll("Maharashtra", "MH");
    }

    /**
     * A row's value as text, "0" when the key is missing or JSON null, so the charts always parse
     * a number.
     */
    private static String value(JSONObject row, String key) throws JSONException {
        // The isNull check matters because getString on a JSON null returns the text "null", which
        // Float.valueOf would reject. Numbers come back as text, e.g. 12.5 becomes "12.5".
        return row.has(key) && !row.isNull(key) ? row.getString(key) : "0";
    }

    /**
     * Last-updated text of the couple reports; independent of month and state.
     */
    private void getDateTime() {
        String url = Urls.COUPLE_GRAPH_BY_DATE;
        Log.e(TAG, url);
        // The false flag means no progress bar, and a network failure only prints its trace,
        // because the error listener's UI work is gated on withProgress.
        sendRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "date response " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // A server error here shows msg but leaves the charts alone, unlike readData.
                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray data = obj.getJSONArray("data");
                    // Every row is scanned and the last one holding coupleDate wins. If none has
                    // it, txttime keeps its layout text.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        if (row.has("coupleDate")) {
                            txttime.setText("Last updated date: " + row.getString("coupleDate"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }

    private void getDataByGender() {
        String url = Urls.COUPLE_TO_COUPLE_BY_GENDER + query();
        Log.e(TAG, url);
        sendRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "gender response " + response);
                // Hidden before parsing, so the bar is also gone on every early return and every
                // caught exception below.
                progress.setVisibility(View.GONE);
                try {
                    // A null result means readData has already cleared the charts and shown a
                    // message, so nothing is left to do.
                    JSONArray data = readData(response);
                    if (data == null) {
                        return;
                    }
                    // Thanks to value(), a missing field becomes a zero bar. A non-numeric string
                    // passes through here and fails later, in genderCharts' Float.valueOf, where
                    // the catch below handles it.
                    ArrayList<HVMFCount> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        HVMFCount count = new HVMFCount();
                        count.setName(areaName(row));
                        count.setMale(value(row, "male"));
                        count.setFemale(value(row, "female"));
                        count.setCountMale(value(row, "countMale"));
                        count.setCountFemale(value(row, "countFemale"));
                        list.add(count);
                    }
                    genderCharts(list);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    clearCharts();
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, true);
    }

    private void getDataByParity() {
        String url = Urls.COUPLE_TO_COUPLE_BY_PARITY + query();
        Log.e(TAG, url);
        sendRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "parity response " + response);
                progress.setVisibility(View.GONE);
                try {
                    JSONArray data = readData(response);
                    if (data == null) {
                        return;
                    }
                    // Same envelope and defaults as the gender fetch, reading the p0, p1, countP0
                    // and countP1 keys of each row.
                    ArrayList<ParityDAO> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        ParityDAO parity = new ParityDAO();
                        parity.setName(areaName(row));
                        parity.setP0(value(row, "p0"));
                        parity.setP1(value(row, "p1"));
                        parity.setCountP0(value(row, "countP0"));
                        parity.setCountP1(value(row, "countP1"));
                        list.add(parity);
                    }
                    parityCharts(list);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    clearCharts();
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, true);
    }

    /**
     * Work output and unique work output: rows of name, total and month, drawn as two bars per
     * area in the given chart.
     */
    private void getTotalMonthData(String baseUrl, final BarChart chart) {
        // Shared by both work-output graphs. checkFlags passes the URL and the target chart, so
        // the reply is drawn into the chart of the graph that made the request.
        String url = baseUrl + query();
        Log.e(TAG, url);
        sendRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "work output response " + response);
                progress.setVisibility(View.GONE);
                try {
                    JSONArray data = readData(response);
                    if (data == null) {
                        return;
                    }
                    ArrayList<PhoneAccesibility> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        PhoneAccesibility output = new PhoneAccesibility();
                        output.setName(areaName(row));
                        output.setTotal(value(row, "total"));
                        // "month" here is a per-area value from the reply, drawn as the "Month"
                        // bar. It is not the requested month in mMonth.
                        output.setMonth(value(row, "month"));
                        list.add(output);
                    }
                    // The lists are built in row order, so index i of names, totals and months
                    // describes the same area, as groupedChart expects.
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<Float> totals = new ArrayList<>();
                    ArrayList<Float> months = new ArrayList<>();
                    for (PhoneAccesibility output : list) {
                        names.add(output.getName());
                        totals.add(Float.valueOf(output.getTotal()));
                        months.add(Float.valueOf(output.getMonth()));
                    }
                    groupedChart(chart, names, totals, months, "Total", "Month");
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    clearCharts();
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, true);
    }

    /**
     * Reads the reply envelope: null after showing the server's msg (isError true) or "No data
     * found" (empty data), else the data array.
     */
    private JSONArray readData(String response) throws JSONException {
        // A reply that is not a JSON object throws JSONException here, which the caller catches.
        // An isError that is absent or false counts as success.
        JSONObject obj = new JSONObject(response);
        if (obj.has("isError") && obj.getBoolean("isError")) {
            clearCharts();
            Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
            return null;
        }
        // A missing "data" key also throws to the caller. An empty array is treated as no data
        // rather than drawn as an empty chart.
        JSONArray data = obj.getJSONArray("data");
        if (data.length() == 0) {
            clearCharts();
            Snackbar.make(parent, "No data found", Snackbar.LENGTH_LONG).show();
            return null;
        }
        return data;
    }

    private void clearCharts() {
        // All six charts are cleared, whichever graph failed, because every fetch shares this
        // path. A cleared chart shows its no-data state.
        genderCountChart.clear();
        genderPercentChart.clear();
        parityCountChart.clear();
        parityPercentChart.clear();
        workOutputChart.clear();
        uniqueWorkOutputChart.clear();
    }

    /**
     * Queues a GET with the session headers, 30 s timeout and no retry. withProgress shows the
     * progress bar, which the listener and the error path hide again.
     */
    private void sendRequest(String url, Response.Listener<String> listener, final boolean withProgress) {
        // The request listeners hide the bar again on a reply, and the error listener hides it on
        // a failure.
        if (withProgress) {
            progress.setVisibility(View.VISIBLE);
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Requests without a progress bar fail silently apart from the printed trace.
                if (withProgress) {
                    progress.setVisibility(View.GONE);
                    clearCharts();
                    Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                // The language id is turned into text by the + "" concatenation.
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };
        // 30000 ms timeout, 0 retries and a 0 backoff multiplier, so a slow server gives a single
        // error after 30 s with no repeat.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        // Uses the app's shared Volley queue. Volley delivers the listeners' results on the main
        // thread, where they touch the views.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Gender graph: counts of men and women side by side, then their shares stacked on 0 to 100.
     */
    private void genderCharts(ArrayList<HVMFCount> list) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Float> countMale = new ArrayList<>();
        ArrayList<Float> countFemale = new ArrayList<>();
        ArrayList<Float> male = new ArrayList<>();
        ArrayList<Float> female = new ArrayList<>();
        for (HVMFCount count : list) {
            names.add(count.getName());
            // Each string becomes a float, e.g. countMale "12" becomes 12f. Text that is not
            // numeric throws NumberFormatException to the fetch's catch.
            countMale.add(Float.valueOf(count.getCountMale()));
            countFemale.add(Float.valueOf(count.getCountFemale()));
            male.add(Float.valueOf(count.getMale()));
            female.add(Float.valueOf(count.getFemale()));
        }
        // Counts go on a grouped chart whose left axis scales up from 0. Percentages go on a
        // stacked chart fixed at 0 to 100.
        groupedChart(genderCountChart, names, countMale, countFemale, "Male", "Female");
        stackedChart(genderPercentChart, names, male, female, "Male", "Female");
    }

    /**
     * Parity graph: P0 and P1 counts side by side, then their shares stacked on 0 to 100.
     */
    private void parityCharts(ArrayList<ParityDAO> list) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Float> countP0 = new ArrayList<>();
        ArrayList<Float> countP1 = new ArrayList<>();
        ArrayList<Float> p0 = new ArrayList<>();
        ArrayList<Float> p1 = new ArrayList<>();
        for (ParityDAO parity : list) {
            names.add(parity.getName());
            countP0.add(Float.valueOf(parity.getCountP0()));
            countP1.add(Float.valueOf(parity.getCountP1()));
            p0.add(Float.valueOf(parity.getP0()));
            p1.add(Float.valueOf(parity.getP1()));
        }
        groupedChart(parityCountChart, names, countP0, countP1, "P0", "P1");
        stackedChart(parityPercentChart, names, p0, p1, "P0", "P1");
    }

    /**
     * Two bars per area. Bar width 0.3 twice plus group space 0.4 makes each group one x unit,
     * so group i fills i to i+1 under its centred label on the 0 to n axis.
     */
    private void groupedChart(BarChart chart, ArrayList<String> names, ArrayList<Float> first,
                              ArrayList<Float> second, String firstLabel, String secondLabel) {
        chart.setVisibility(View.VISIBLE);
        chart.setDrawValueAboveBar(true);
        chart.setDrawBarShadow(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(true);
        chart.setHighlightFullBarEnabled(true);

        XAxis xAxis = chart.getXAxis();
        // The formatter is asked for indices 0 to n-1, and centring draws each label half a unit
        // right, over the middle of that area's group.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        // The maximum is the area count, so n groups fill 0 to n exactly; 4 areas give an axis
        // from 0 to 4.
        xAxis.setAxisMaximum(names.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(names.toArray(new String[0])));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        // With a granularity of 1, small counts get fewer than ten labels instead of fractional
        // steps.
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisRight().setEnabled(false);
        setupLegend(chart.getLegend());

        ArrayList<BarEntry> firstEntries = new ArrayList<>();
        ArrayList<BarEntry> secondEntries = new ArrayList<>();
        // Both entries start at x = i, and groupBars moves them later. first and second must be at
        // least as long as names, or get(i) throws.
        for (int i = 0; i < names.size(); i++) {
            firstEntries.add(new BarEntry(i, first.get(i)));
            secondEntries.add(new BarEntry(i, second.get(i)));
        }
        BarDataSet set1 = new BarDataSet(firstEntries, firstLabel);
        set1.setColor(COLOR_ONE);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        BarDataSet set2 = new BarDataSet(secondEntries, secondLabel);
        set2.setColor(COLOR_TWO);
        set2.setHighlightEnabled(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        // This width enters the grouping arithmetic: changing it without changing the group space
        // breaks the one-unit groups.
        data.setBarWidth(0.3f);

        chart.setDragEnabled(true);
        chart.setData(data);
        // Drag is on and scaling is off, so zoom stays fixed and more than six areas scroll
        // sideways; with 10 areas, 6 groups are on screen and the other 4 are reached by dragging.
        chart.setScaleEnabled(false);
        chart.setVisibleXRangeMaximum(6f);
        // Called after setData because it repositions the entries already in the chart's data.
        // fromX 0 aligns group 0 with the axis minimum, and barSpace 0 makes the two bars of a
        // group touch.
        chart.groupBars(0, 0.4f, 0);
        chart.invalidate();
    }

    /**
     * One bar per area with the two values stacked, on a fixed 0 to 100 axis (percentages).
     */
    private void stackedChart(BarChart chart, ArrayList<String> names, ArrayList<Float> bottom,
                              ArrayList<Float> top, String bottomLabel, String topLabel) {
        chart.setVisibility(View.VISIBLE);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(true);
        chart.setDrawBarShadow(true);
        // Values are drawn inside the segments, which is why the value text is set to white
        // further down.
        chart.setDrawValueAboveBar(false);
        chart.setHighlightFullBarEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        // The fixed 0 to 100 range keeps percentage bars comparable between months and states,
        // unlike the grouped counts.
        leftAxis.setAxisMaximum(100);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1);
        // No minimum and no centred labels: bar i stands on x = i under names[i], and setFitBars
        // pads the ends by half a bar width.
        xAxis.setAxisMaximum(names.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(names.toArray(new String[0])));
        setupLegend(chart.getLegend());

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // Stack order is bottom then top, coloured COLOR_ONE then COLOR_TWO. For male 40 and
            // female 60, the first segment spans 0 to 40 and the second 40 to 100; the bar height
            // is always the sum of the two.
            values.add(new BarEntry(i, new float[]{bottom.get(i), top.get(i)}, (Drawable) null));
        }
        BarDataSet set = new BarDataSet(values, "");
        set.setDrawIcons(false);
        set.setColors(COLOR_ONE, COLOR_TWO);
        set.setHighlightEnabled(true);
        set.setDrawValues(true);
        // The legend takes its entries from these stack labels, so the dataset label above is left
        // empty.
        set.setStackLabels(new String[]{bottomLabel, topLabel});
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(13f);
        data.setBarWidth(0.3f);

        chart.setData(data);
        chart.setFitBars(true);
        // Unlike the grouped charts, this chart allows zooming; at most six bars are shown before
        // scrolling.
        chart.setScaleEnabled(true);
        chart.setVisibleXRangeMaximum(6);
        // Bars grow upward over 2500 ms after each load.
        chart.animateY(2500);
        chart.invalidate();
    }

    private void setupLegend(Legend legend) {
        // Shared by both chart kinds: a horizontal legend below the plot and aligned right, drawn
        // outside the chart area.
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);
    }
}
