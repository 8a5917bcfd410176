/*
 * Fetches one of ten report series by HTTP GET, filtered by year, month and state, and draws it as
 * bar charts. onCreate binds views, defaults the period to the previous month, loads the
 * last-updated date and the first chart, then wires its listeners. The chart menu sets graphFlag,
 * shows one container and calls that chart's loader; date and state changes call checkFlags to
 * reload the chart graphFlag names. Each loader sends a Volley request with session headers,
 * parses the data array into model objects and passes them to a drawing method that refills the
 * shared names, males and females lists.
 */
package in.soldatia.dlone.reports.activity;

import android.graphics.Color;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.mongodb.internal.connection.tlschannel.util.Util;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.reports.model.HVMFCount;
import in.soldatia.dlone.reports.model.ParityDAO;
import in.soldatia.dlone.survey.activity.ConsumerMappingActivity;
import in.soldatia.dlone.survey.model.CurrentUser;
import in.soldatia.dlone.survey.model.ParityGraphDAO;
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
 * The picker opened in eveents reports through its own anonymous listener, so the class-level
 * onDateSet at the end of the class is not the one that updates the period.
 */
public class Homevisit extends AppCompatActivity implements MonthYearPickerDialog.OnDateSetListener {

    /**
     * Root layout that every Snackbar in this class attaches to; view() binds it, so view() has to
     * run before any request callback can show a message.
     */
    private CoordinatorLayout parent;
    /**
     * Log tag taken from ConsumerMappingActivity, so URL and response logs from this screen appear
     * under that class's simple name.
     */
    public static final String TAG = ConsumerMappingActivity.class.getSimpleName();
    /**
     * The outer rel_consumerMapping_* containers are switched by the visibility methods so that
     * one chart area shows at a time; the inner rel_by_* panels are made visible by the drawing
     * methods once their data has arrived.
     */
    private RelativeLayout rel_by_gender,rel_by_YcworkOut,relcolor, rel_consumerMapping_byparity,rel_by_accesibility, rel_consumerMapping_byGender, rel_consumerMapping_byaccesibility, rel_by_genderParity,rel_filter,rel_by_owing,rel_consumerMapping_byowing,rel_by_tyChart,rel_consumerMapping_tyMobile,rel_by_everUser;
    private RelativeLayout rel_consumerMapping_everUser,rel_consumerMapping_ycworkOut,rel_consumerMapping_currentUser,rel_consumerMapping_noncurrentUser,rel_by_noncurrentUser,rel_by_currentUser;
    /**
     * Chart views are looked up by each drawing method when it runs rather than in view(), so a
     * chart field stays null until that chart has been drawn once.
     */
    BarChart mChart,accesibilityChart,owingChart,tyMobileChart,everUserChart,YcworkOutChart,currentUseChart,noncurrentUseChart;
    private SessionManager sessionManager;
    /**
     * Stacked chart beneath mChart; MultipalColor keeps its first dataset and only swaps entry
     * values on later draws, so the colors and labels set the first time stay in place.
     */
    BarChart mChart1;
    private ProgressBar progress;
    private TextView txt_gender_consumer,txt_date,txttime,txt_graphs,txt_gender_consumerr;
    private TextView txt_filter;
    private ImageView calender_img;
    BarChart barbyParity,barbyParity1;
    /**
     * Rows parsed for the gender, parity and flag 3 charts; each of those loaders replaces the
     * list with a fresh one on every successful response.
     */
    private ArrayList<HVMFCount> genderGraphList;
    private ArrayList<ParityGraphDAO> parityGraphList;
    /**
     * Rows for getSHGdataChart, rebuilt on each response before NonContraceptiveHomeVisit draws
     * them.
     */
    private ArrayList<ParityDAO> parityList;
    /**
     * Scratch list of x-axis names shared by all drawing methods; each reassigns it before
     * filling, so names from an earlier chart never carry over.
     */
    private ArrayList<String> names;
    /**
     * Rows for the six loaders whose responses carry name, total and month; each replaces the list
     * on every response, so it holds whichever response was parsed last.
     */
    private ArrayList<PhoneAccesibility> accesibilityList;
    private ArrayList<CurrentUser> currentUserList;

    /**
     * First and second bar series of the chart being drawn: males gets countMale, total or countP0
     * and females gets countFemale, month or countP1, depending on which drawing method fills
     * them.
     */
    private ArrayList<Float> males,females;
    /**
     * Set to now in view() and each time the picker opens; only read there, to seed the default
     * period and the picker's starting month.
     */
    private Calendar myCalendar;
    /**
     * Query values kept as text; mMonth holds the month as 1 to 12, not the zero-based Calendar
     * index, and both are set in view() before the first request.
     */
    String mMonth,myear;
    /**
     * State filter appended to every report URL; it becomes "bihar" or "maharashtra" once picked
     * from the filter menu.
     */
    String state;

    /**
     * Selected chart, 0 to 9, as set by the chart menu; checkFlags reads it to reload that chart
     * after a date or state change. It starts at 0, matching the gender chart loaded in onCreate.
     */
    private  int graphFlag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homevisit);
        // Set before any request so the query ends in "state=" rather than "state=null", which
        // string concatenation of a null field would produce.
        state="";
        // view() must come first: it binds progress and parent, creates sessionManager and sets
        // myear and mMonth, all of which the loader called below reads.
        view();
        setupToolbar();
        // Loads the chart for graphFlag 0; no visibility method runs here, so which container
        // shows at first is left to the layout.
        getdatabyGender();
        // Listeners are attached after the first load has been queued; their handlers reuse the
        // same loaders.
        eveents();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow acts, by going back; returning true for every item marks all
        // menu clicks as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * Wires the three controls: the calendar icon picks a period, the filter text picks a state
     * and the graphs text picks a chart. Only the chart menu changes graphFlag and container
     * visibility; the other two reload through checkFlags.
     */
    private void eveents() {
        calender_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh calendar on every click, so the picker always opens at the current month
                // and year, not at the period on screen.
                myCalendar = Calendar.getInstance();
                int year = myCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and the month the callback returns is treated the
                // same way below.
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(myCalendar.get(Calendar.MONTH), year);
                // The dialog is shown and its listener attached within the same click; the
                // listener fires only after the user confirms a month.
                dialogFragment.show(getSupportFragmentManager(), null);

                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        myear=String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);

                        // Converts to 1 to 12: picker month 2 becomes 3, the text becomes the year
                        // followed by "-3", and myear and mMonth end up holding these values for
                        // every later request.
                        monthOfYear=monthOfYear+1;
                        String date=year+"-"+monthOfYear;
                        myear=String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);
                        // Interim text; the formatted label built below replaces it.
                        txt_date.setText(date);


                        // Parsing with "yyyy-MM" also accepts a one-digit month such as "3",
                        // because the hyphen separates the two number fields.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        Date date1 = null;
                        try {
                            date1 = sdf.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Renders the period in the default locale as the month abbreviation, " ,
                        // " and the four-digit year, the same style view() uses for the default
                        // period.
                        String strDate = new SimpleDateFormat("MMM , yyyy").format(date1);
                        txt_date.setText(strDate);
                        // Reloads the current chart for the new period; container visibility stays
                        // as it is because the selected chart has not changed.
                        checkFlags();
                    }
                });

            }
        });

        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every click, anchored to the filter text.
                PopupMenu popup = new PopupMenu(Homevisit.this, txt_filter);
                // Items come from R.menu.state_menu; only the two ids handled below change the
                // filter.
                popup.getMenuInflater().inflate(R.menu.state_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other item falls through without changing state or sending a
                        // request.
                        switch (item.getItemId()) {
                            case R.id.bihar:
                                // The lower-case value goes into the URL unchanged, and checkFlags
                                // reloads the selected chart with it.
                                state="bihar";
                                checkFlags();
                                break;
                            case R.id.maharashtra:
                                state="maharashtra";
                                checkFlags();
                                break;
                            default:
                                break;
                        }
                        // Every click is reported as handled, including items that did nothing.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Chart picker: each item fixes graphFlag, switches the visible container and starts the
        // matching request.
        txt_graphs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(Homevisit.this, txt_graphs);
                // Items come from R.menu.homevisitgraph; ids not listed below are ignored.
                popup.getMenuInflater().inflate(R.menu.homevisitgraph, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            // Every case sets graphFlag first so later date or state changes
                            // reload this same chart, then shows its container at once, where any
                            // chart drawn there before stays until the new response arrives, and
                            // finally queues the request.
                            case R.id.bygenderCons:
                                graphFlag =0;
                                visibilityByGender();
                                getdatabyGender();
                                break;
                            // The parity chart draws into the same bar_chart and bar_chart1 views
                            // as the gender chart, so it reuses the gender container.
                            case R.id.byParityCons:
                                graphFlag =1;
                                visibilityByGender();
                                getdatabyParity();
                                break;
                            case R.id.uniqueCons:
                                graphFlag =2;
                                // Flag 2 is drawn by ycworkOutData into YcworkOutChart.
                                visibilityYcworkOutput();
                                getdataYcworkOut();
                                break;
                            case R.id.currentCons:
                                graphFlag = 3;
                                // Flag 3 is drawn by makeTyChart into tyMobileChart.
                                visibilityByTyChart();
                                getgenderByTyChart();
                                break;
                            case R.id.nonuserCons:
                                graphFlag = 4;
                                // Flag 4 is drawn by makeEverChart into everUserChart.
                                visibilityByeverUserChart();
                                getgenderByEverUser();
                                break;
                            case R.id.nonuser2:
                                graphFlag = 5;
                                // Flag 5 is drawn by GroupBarOwingChart into owingChart.
                                visibilityByOwing();
                                getgenderByOwing();
                                break;
                            case R.id.saleshvc1:
                                graphFlag =6;
                                // Flag 6 is drawn by GroupBarAccesibilityChart into
                                // accesibilityChart.
                                visibilityByAccesibility();
                                getgenderAccesibility();
                                break;
                            case R.id.saleshvc2:
                                graphFlag =7;
                                // Flag 7 is drawn by currentUserDataGraph into currentUseChart.
                                visibilityByCurrentuser();
                                getDataByCurrentUser();
                                break;
                            case R.id.yc_workout_put:
                                graphFlag = 8;
                                // Flag 8 is drawn by NoncurrentUserDataGraph into
                                // noncurrentUseChart.
                                visibilityByNonCurrentuser();
                                getDataByNonCurrentUser();
                                break;
                            // Flags 8 and 9 share the noncurrentUser container and chart view;
                            // each drawing method rewrites the headings, so whichever response is
                            // drawn last decides them.
                            case R.id.noncurrentCons:
                                graphFlag = 9;
                                visibilityByNonCurrentuser();
                                getSHGdataChart();
                                break;

                            default:
                                break;
                        }

                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Loads the countP0 and countP1 series for graphFlag 9 and draws it with
     * NonContraceptiveHomeVisit. Like the other chart loaders it shows the spinner, queues one GET
     * carrying the period and state, and on success replaces parityList before drawing.
     */
    private void getSHGdataChart() {
        progress.setVisibility(View.VISIBLE);
        // With mMonth "3" and state "bihar", the query becomes "year=" plus the year, then
        // "&month=3&state=bihar".
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeNonUserByParity/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        // Logs the full URL at error level, as every request method in this class does.
        Log.e(TAG, urlBuilder.toString());

        // A GET StringRequest whose listener runs the parse and draw steps below, while the
        // anonymous subclass supplies the headers.
        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("NoncurrentUser response", response);
                // The spinner is shared by all loaders, so any response hides it, even one for a
                // chart other than the one now selected.
                progress.setVisibility(View.GONE);
                try {

                    // The body must be a JSON object; anything else throws JSONException and
                    // reaches the catch below.
                    JSONObject obj = new JSONObject(response);

                    // A response flagged isError shows the server's msg and leaves the chart as it
                    // was; a response without isError is treated as success.
                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        // A missing or non-array data field throws JSONException, which the catch
                        // below reports.
                        JSONArray data_arr = obj.getJSONArray("data");
                        parityList = new ArrayList<>();

                        ParityDAO parityDAO;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            parityDAO = new ParityDAO();
                            // The first test matches the exact-case word anywhere in the name; the
                            // second is only reached for other casings of the full "Maharashtra 5
                            // Districts", which replaceAll, being case-sensitive, then leaves
                            // unchanged.
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                // Every exact-case occurrence is shortened, so "Maharashtra 5
                                // Districts" becomes "MH 5 Districts"; the pattern has no regex
                                // metacharacters, so replaceAll matches it literally.
                                name =name.replaceAll("Maharashtra", "MH");
                                // The rewritten name no longer contains "Maharashtra" in that
                                // casing, wherever it appeared in the name.
                                Util.assertTrue(!name.contains("Maharashtra"));
                                parityDAO.setName(name);
                            } else {
                                parityDAO.setName(data_obj.getString("name"));
                            }
                            // Counts are kept as text; getString turns a JSON number such as 12
                            // into "12", and Float.valueOf parses it when the chart is drawn. A
                            // missing key throws JSONException.
                            parityDAO.setCountP0(data_obj.getString("countP0"));
                            parityDAO.setCountP1(data_obj.getString("countP1"));
                            parityList.add(parityDAO);
                        }

                        // Draws only after the whole array has parsed, so a bad row anywhere
                        // leaves the chart on screen untouched.
                        NonContraceptiveHomeVisit(parityList);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not a JSON object or lacks an expected key; the
                    // chart keeps what it showed before.
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network failure, timeout or HTTP error, the spinner is hidden and a message
                // says that the chart drawn before was not reloaded.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so the token and language come from
                // sessionManager at send time, not when the request object was built.
                HashMap<String, String> headers = new HashMap<String, String>();
                // The session token goes in the Authorization header after a "JWT " prefix.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                // Each request also reports the device's local IP address as returned by
                // Utils.getLocalIpAddress.
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 50000;
        // Zero retries means a single attempt that may wait up to 50 seconds; with no retry, the
        // backoff multiplier of 0 has no effect. This loader and getDataByNonCurrentUser use 50
        // seconds, the other loaders 30.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws the countP0 and countP1 series as side-by-side bars in noncurrentUseChart, one pair
     * per row name. The heading and the two series text views are shared with
     * NoncurrentUserDataGraph, so both methods set them on every draw.
     */
    private void NonContraceptiveHomeVisit(ArrayList<ParityDAO> parityList) {

        // The chart and its panel become visible only here, so the panel stays hidden until this
        // chart first receives data.
        noncurrentUseChart = findViewById(R.id.noncurrentUseChart);
        noncurrentUseChart.setVisibility(View.VISIBLE);
        rel_by_noncurrentUser.setVisibility(View.VISIBLE);

        // Looked up on each call because these text views are not fields.
        TextView txt_noncurrentUser=findViewById(R.id.txt_noncurrentUser);
        // Overwrites whatever heading NoncurrentUserDataGraph left in the shared text view.
        txt_noncurrentUser.setText("Current Non User of any modern contraceptive by Parity");
        TextView txt_male=findViewById(R.id.txt_malenoncurrentUser);
        TextView txt_f=findViewById(R.id.txtcountP1);
        // These two text views name the first and second series, standing in for the chart legend
        // turned off below.
        txt_male.setText("CountP0");
        txt_f.setText("CountP1");


        noncurrentUseChart.setDrawValueAboveBar(true);
        noncurrentUseChart.setDrawBarShadow(false);

        noncurrentUseChart.getDescription().setEnabled(false);
        // Pinch zoom is switched on, but setScaleEnabled(false) further down turns off scaling for
        // this chart.
        noncurrentUseChart.setPinchZoom(true);
        noncurrentUseChart.setDrawGridBackground(true);
        noncurrentUseChart.setHighlightFullBarEnabled(true);
        // The shared lists are replaced rather than cleared, so rows from a previous chart never
        // leak into this one.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        // Row order from the server becomes x order on the chart: row i is group i.
        for (int i = 0; i < parityList.size(); i++) {

            String name = parityList.get(i).getName();
            // Float.valueOf turns "12" into 12.0; countP0 fills the first series and countP1 the
            // second.
            Float countP0 = Float.valueOf(parityList.get(i).getCountP0());
            Float countP1 = Float.valueOf(parityList.get(i).getCountP1());

            names.add(name);
            males.add(countP0);
            females.add(countP1);
        }

        // The array order must match the x value of each entry, because IndexAxisValueFormatter
        // shows labels[i] under x = i.
        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = noncurrentUseChart.getXAxis();
        // Centered labels put each name midway across its group's one-unit span instead of on a
        // grid line.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // Granularity 1 keeps x labels on whole indexes, one per group.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        // The axis runs from 0 to the row count because groupBars below gives each group exactly
        // one unit: with four rows, groups span 0 to 1, 1 to 2, 2 to 3 and 3 to 4.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(parityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        // Repeats the centering and turns granularity on so the one-per-index rule is applied.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        // The y axis starts at 0 and its top is left to the chart, which sizes it from the data.
        YAxis yAxis = noncurrentUseChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        // Granularity 1 keeps y steps at least 1, so small counts get no fractional ticks; ten
        // labels is a requested count, not a fixed one.
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        // No right axis and no chart legend; the series names are shown through the text views set
        // at the top of this method.
        noncurrentUseChart.getAxisRight().setEnabled(false);
        Legend l = noncurrentUseChart.getLegend();
        l.setEnabled(false);

        // One entry list per series; both must have the same length so every group has two bars.
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();


        for (int i = 0; i < males.size(); i++) {

            // Both series use x = i for row i; groupBars later moves each bar within group i,
            // which still lines up with labels[i].
            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        // The labels "barOne" and "barTwo" stay unseen because the legend is off.
        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        // The second series gets the second color, the same pair getColors returns for the stacked
        // chart.
        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        // Values are printed on both series, above the bars as set at the start of this method.
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        // Order in this list is bar order inside each group: first series on the left, second on
        // the right.
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        // Bar width must be set before groupBars, which derives the group width from it.
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(parityList.size());
        noncurrentUseChart.setDragEnabled(true);
        // Data must be on the chart before groupBars, which needs it, and before
        // setVisibleXRangeMaximum, which is measured against it.
        noncurrentUseChart.setData(data);
        noncurrentUseChart.setScaleEnabled(false);
        // Shows at most six x units, that is six groups, at once; with scaling off, dragging is
        // the only way to reach the rest.
        noncurrentUseChart.setVisibleXRangeMaximum(6);

        // Group width = 2 × (0.3 + 0) + 0.4 = 1.0, so group i fills i to i + 1, its first bar
        // centered at i + 0.35 and its second at i + 0.65. Changing the width or spaces without
        // keeping this sum at 1 moves the groups away from their labels.
        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        noncurrentUseChart.groupBars(0, groupSpace, barSpace);

        // Redraws with the new data and grouping.
        noncurrentUseChart.invalidate();
    }


    /**
     * Shows only the container used by flags 8 and 9 and hides the other eight.
     */
    private void visibilityByNonCurrentuser() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.VISIBLE);

    }


    /**
     * Shows the gender container, also used by the parity chart, and hides the other eight; each
     * visibility method sets all nine containers, so the result does not depend on which chart was
     * shown before.
     */
    private void visibilityByGender() {
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_byGender.setVisibility(View.VISIBLE);
    }
    private void visibilityByParity() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.VISIBLE);
    }
    /**
     * Shows only the container for flag 7, drawn by currentUserDataGraph.
     */
    private void visibilityByCurrentuser() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.VISIBLE);

    }
    /**
     * Shows only the container for flag 2, drawn by ycworkOutData.
     */
    private void visibilityYcworkOutput() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the container for flag 4, drawn by makeEverChart.
     */
    private void visibilityByeverUserChart() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.VISIBLE);
    }


    /**
     * Shows only the container for flag 3, drawn by makeTyChart.
     */
    private void visibilityByTyChart() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.VISIBLE);

    }

    /**
     * Shows only the container for flag 5, drawn by GroupBarOwingChart.
     */
    private void visibilityByOwing() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.VISIBLE);

    }
    /**
     * Shows only the container for flag 6, drawn by GroupBarAccesibilityChart.
     */
    private void visibilityByAccesibility() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.VISIBLE);

    }

    /**
     * Reloads whichever chart graphFlag selects without touching visibility, since the chart menu
     * already showed the right container when it set the flag. The tests are separate ifs, but
     * only one can match; a value outside 0 to 9 loads nothing.
     */
    private void checkFlags() {
        if (graphFlag == 0)
            getdatabyGender();
        if (graphFlag == 1)
            getdatabyParity();
        if(graphFlag == 2)
            getdataYcworkOut();
        if(graphFlag == 3)
            getgenderByTyChart();
        if(graphFlag == 4)
            getgenderByEverUser();
        if(graphFlag == 5)
            getgenderByOwing();
        if(graphFlag == 6)
            getgenderAccesibility();
        if(graphFlag == 7)
            getDataByCurrentUser();
        if(graphFlag == 8)
            getDataByNonCurrentUser();
        if(graphFlag == 9)
            getSHGdataChart();

    }

    /**
     * Binds the view fields used later, creates sessionManager, sets the default period to the
     * previous month and starts the last-updated-date fetch.
     */
    private void view() {

        parent=findViewById(R.id.parent);
        progress=findViewById(R.id.progressbar_refresh);
        relcolor=findViewById(R.id.id_colors_rel);
        txt_gender_consumer=findViewById(R.id.txt_gender_consumer);
        rel_by_gender=findViewById(R.id.rel_by_gender);

        rel_by_accesibility=findViewById(R.id.rel_by_accesibility);

        rel_consumerMapping_byowing=findViewById(R.id.rel_consumerMapping_byowing);
        rel_by_owing=findViewById(R.id.rel_by_owing);

        rel_by_tyChart=findViewById(R.id.rel_by_tyChart);
        rel_consumerMapping_tyMobile=findViewById(R.id.rel_consumerMapping_tyMobile);

        rel_consumerMapping_everUser=findViewById(R.id.rel_consumerMapping_everUser);
        rel_consumerMapping_ycworkOut=findViewById(R.id.rel_consumerMapping_ycworkOut);
        rel_consumerMapping_currentUser=findViewById(R.id.rel_consumerMapping_currentUser);
        rel_consumerMapping_noncurrentUser=findViewById(R.id.rel_consumerMapping_noncurrentUser);
        rel_by_noncurrentUser=findViewById(R.id.rel_by_noncurrentUser);
        rel_by_currentUser=findViewById(R.id.rel_by_currentUser);

        rel_by_YcworkOut=findViewById(R.id.rel_by_YcworkOut);
        rel_by_everUser=findViewById(R.id.rel_by_everUser);

        txt_date=findViewById(R.id.txt_start);
        calender_img=findViewById(R.id.time_end);
        txt_filter=findViewById(R.id.txt_filter);
        txt_graphs=findViewById(R.id.txt_graphs);
        // Created before any request is queued, because every getHeaders reads it.
        sessionManager = new SessionManager(this);
        rel_consumerMapping_byparity=findViewById(R.id.rel_consumerMapping_byparity);
        rel_consumerMapping_byGender=findViewById(R.id.rel_consumerMapping_byGender);
        rel_consumerMapping_byaccesibility=findViewById(R.id.rel_consumerMapping_byaccesibility);
        rel_filter=findViewById(R.id.rel_filter);

        myCalendar = Calendar.getInstance();
        // Steps back one month and rolls the year over, so in January this yields December of the
        // previous year.
        myCalendar.add(Calendar.MONTH, -1);
        int month = myCalendar.get(Calendar.MONTH);
        int year = myCalendar.get(Calendar.YEAR);
        myear=String.valueOf(year);
        // Calendar.MONTH is zero-based, so December's 11 becomes mMonth "12".
        month=month+1;
        mMonth=String.valueOf(month);
        String date=year+"-"+month;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
        Date date1 = null;
        try {
            // The year-plus-month text, for instance the year followed by "-12", is parsed only to
            // reformat it for the label below.
            date1 = sdf1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strDate = new SimpleDateFormat("MMM , yyyy").format(date1);
        // The label shows the default period in the same "MMM , yyyy" style the picker uses.
        txt_date.setText(strDate);

        txttime=findViewById(R.id.txttime);
        // Called once, here; the last-updated text is not refreshed when the period or state
        // changes.
        getdatetime();
    }
    /**
     * Fetches the last-updated date with no period or state in the query and without the spinner;
     * a failure is only logged, leaving txttime as the layout set it.
     */
    private void getdatetime() {
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeVisitDate/v1");
        Log.e(TAG, urlBuilder.toString());
        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("genderGraph response", response);

                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");


                        // Each element that has homeVisit overwrites the text, so with several
                        // such elements the last wins; elements without it are skipped.
                        for (int i = 0; i < data_arr.length(); i++) {

                            JSONObject data_obj = data_arr.getJSONObject(i);

                            if(data_obj.has("homeVisit")){
                                String last=data_obj.getString("homeVisit");

                                // The value is shown as received, after a fixed prefix.
                                txttime.setText("Last updated date: "+last);
                            }


                        }

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged here, whereas the chart loaders also
                    // show a Snackbar.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    protected void onResume() {
        super.onResume();
        // A new SessionManager is built on every resume, so requests sent afterwards read their
        // headers from this fresh instance.
        sessionManager = new SessionManager(this);
    }

    /**
     * Loads the gender series for graphFlag 0: each row's countMale and countFemale feed the
     * grouped chart mChart, and male and female feed the stacked chart mChart1, both through
     * GroupBarChart.
     */
    private void getdatabyGender() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getConsHomeGender/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("hvgender response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Replaced on each response before parsing, even if a later row fails.
                        genderGraphList = new ArrayList<>();

                        HVMFCount hvmfCount;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            hvmfCount = new HVMFCount();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                hvmfCount.setName(name);
                            } else {
                                hvmfCount.setName(data_obj.getString("name"));
                            }

                            // All four values are required; a missing key throws JSONException,
                            // and nothing is drawn.
                            hvmfCount.setMale(data_obj.getString("male"));
                            hvmfCount.setFemale(data_obj.getString("female"));
                            hvmfCount.setCountMale(data_obj.getString("countMale"));
                            hvmfCount.setCountFemale(data_obj.getString("countFemale"));
                            genderGraphList.add(hvmfCount);
                        }

                        // Both charts are drawn from this one list, so they share row order and
                        // names.
                        GroupBarChart(genderGraphList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden, a message is
                // shown, and both gender charts keep their previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Sets the toolbar as the action bar and enables the up arrow that onOptionsItemSelected
     * handles; requireNonNull holds because setSupportActionBar has just installed one.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Home Visit");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Draws the grouped count chart in mChart and then calls MultipalColor for the stacked chart
     * in mChart1, passing the same labels. countvistChartParity repeats these steps with parity
     * headings, so a change here usually belongs there too.
     */
    public void GroupBarChart(ArrayList<HVMFCount> genderGraphList){

        mChart = findViewById(R.id.bar_chart);
        mChart1=findViewById(R.id.bar_chart1) ;
        mChart.setVisibility(View.VISIBLE);
        relcolor.setVisibility(View.VISIBLE);


        txt_gender_consumerr=findViewById(R.id.txt_gender_consumerr);

        // Both headings get the same text; the parity chart overwrites them with its own.
        txt_gender_consumer.setText("Home visit counselling by Gender");
        txt_gender_consumerr.setText("Home visit counselling by Gender");
        txt_gender_consumer.setVisibility(View.VISIBLE);
        mChart1.setVisibility(View.VISIBLE);


        mChart.setDrawBarShadow(false);

        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(true);
        // The shared lists are replaced, then filled with countMale as the first series and
        // countFemale as the second.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < genderGraphList.size(); i++) {

            String name = genderGraphList.get(i).getName();
            Float countMale = Float.valueOf(genderGraphList.get(i).getCountMale());
            Float countFemale = Float.valueOf(genderGraphList.get(i).getCountFemale());

            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        // The axis runs from 0 to the row count, matching the one-unit group width at groupBars
        // below.
        xAxis.setAxisMaximum(genderGraphList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(12f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        // About ten y labels, in steps of at least 1, starting at 0.
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        mChart.getAxisRight().setEnabled(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals3 = new ArrayList<>();

        // Row i gives one entry at x = i in each series; groupBars moves them side by side within
        // group i.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        // The 0.3 width and the spaces below make each group exactly one unit wide: 2 × 0.3 + 0.4
        // = 1.0.
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(genderGraphList.size());
        // Data is set before the visible range and groupBars, both of which depend on it.
        mChart.setData(data);
        mChart.setScaleEnabled(false);
        mChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // As in the other grouped charts, bars land at i + 0.35 and i + 0.65 within group i.
        mChart.groupBars(0, groupSpace, barSpace);

        mChart.invalidate();

        // Hands the same row list and labels to the stacked chart so both charts line up by index.
        MultipalColor(genderGraphList,labels);
    }
    /**
     * Draws one stacked bar per row in mChart1, male value at the bottom and female on top. The
     * first call builds the dataset with colors, labels and text style; later calls only swap the
     * entry values in that dataset, so settings in the else branch reach the chart only on its
     * first draw.
     */
    public void MultipalColor(final ArrayList<HVMFCount> genderGraphList, final String[] labels) {

        rel_by_gender.setVisibility(View.VISIBLE);
        mChart1.getDescription().setEnabled(false);
        mChart1.setMaxVisibleValueCount(60);
        mChart1.setPinchZoom(false);
        mChart1.setDrawGridBackground(true);

        mChart1.setDrawBarShadow(true);
        mChart1.setDrawValueAboveBar(false);
        mChart1.setHighlightFullBarEnabled(true);

        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The y axis is fixed from 0 to 100 rather than sized from the data; a row whose male and
        // female add up to 40 + 60 fills its bar exactly.
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0);

        mChart1.setFitBars(true);
        // A 2.5 second rise animation plays on every draw, including reloads after a date or state
        // change.
        mChart1.animateY(2500);

        // Only the left axis is drawn.
        mChart1.getAxisRight().setEnabled(false);
        mChart1.getAxisLeft().setEnabled(true);



        XAxis xLabels = mChart1.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawGridLines(true);
        xLabels.setGranularity(1f);
        xLabels.setTextColor(Color.BLACK);
        xLabels.setTextSize(8f);
        xLabels.setAxisLineColor(Color.WHITE);
        xLabels.setAxisLineWidth(1f);
        xLabels.setAxisMaximum(genderGraphList.size());
        // Uses the same labels as mChart; labels are not centered here, so each name sits under
        // its bar at x = i.
        xLabels.setValueFormatter(new IndexAxisValueFormatter(labels));


        // The legend stays on for this chart and shows the two stack labels at the bottom right.
        Legend l = mChart1.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);


        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < genderGraphList.size(); i++) {
            float male =  Float.parseFloat(genderGraphList.get(i).getMale());

            float female =  Float.parseFloat(genderGraphList.get(i).getFemale());

            // A float array makes a stacked entry: for male 30 and female 50 the bar rises to 80
            // with the female segment on top. The drawable is attached, but icons are turned off
            // when the set is built.
            values.add(new BarEntry(i, new float[] { male,female }, getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        // Reuse path: when mChart1 already holds a dataset, only its values are replaced, and both
        // the data and the chart are told to recompute their ranges.
        if (mChart1.getData() != null &&  mChart1.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart1.getData().notifyDataChanged();
            mChart1.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            // First draw: builds the single stacked dataset with an empty label, and the legend
            // lists the two stack labels.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // Two colors applied to the stack segments in order, male then female, the same pair
            // the grouped charts use for their first and second series.
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            set1.setStackLabels(new String[] {"Male","Female"});


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // Values are written in white because setDrawValueAboveBar(false) places them inside
            // the bar segments.
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.3f);

            mChart1.setData(data);
        }



        xLabels.setAxisMaximum(genderGraphList.size());
        mChart1.setScaleEnabled(true);
        // Up to six bars are visible at once; scaling is on here, unlike in the grouped charts.
        mChart1.setVisibleXRangeMaximum(6);

        mChart1.invalidate();
        // Fit bars makes the x range include each bar's full width, and the chart is invalidated
        // again to apply it.
        mChart1.setFitBars(true);
        mChart1.invalidate();
}
    /**
     * Returns the two stack colors in male, female order; stacksize must equal the number of
     * values in each stacked entry.
     */
    private int[] getColors() {

        int stacksize = 2;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize];

        // Copies both colors into the sized array; a stacksize above 2 makes arraycopy throw,
        // since the source holds two colors.
        System.arraycopy(new int[] {Color.parseColor("#2B547E"),Color.parseColor("#f48220")}, 0, colors, 0, stacksize);

        return colors;
    }

    /**
     * Loads the parity series for graphFlag 1; rows use the same name, male, female, countMale and
     * countFemale fields as the gender chart and are drawn by countvistChartParity into the same
     * two chart views.
     */
    private void getdatabyParity() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getConsHomeParity/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("hvgender response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Parity rows are stored in genderGraphList too, replacing any gender rows
                        // held there.
                        genderGraphList = new ArrayList<>();

                        HVMFCount hvmfCount;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            hvmfCount = new HVMFCount();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                hvmfCount.setName(name);
                            } else {
                                hvmfCount.setName(data_obj.getString("name"));
                            }

                            hvmfCount.setMale(data_obj.getString("male"));
                            hvmfCount.setFemale(data_obj.getString("female"));
                            hvmfCount.setCountMale(data_obj.getString("countMale"));
                            hvmfCount.setCountFemale(data_obj.getString("countFemale"));
                            genderGraphList.add(hvmfCount);
                        }

                        // Draws only after every row parsed; a bad row leaves both charts as they
                        // were.
                        countvistChartParity(genderGraphList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and the parity
                // charts keep their previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Same drawing as GroupBarChart with only the headings changed; it then calls MultipalColor,
     * which reuses the mChart1 dataset created by whichever of the two charts drew first.
     */
    private void countvistChartParity(ArrayList<HVMFCount> genderGraphList) {
        mChart = findViewById(R.id.bar_chart);
        mChart1=findViewById(R.id.bar_chart1) ;
        mChart.setVisibility(View.VISIBLE);
        relcolor.setVisibility(View.VISIBLE);
        txt_gender_consumer.setVisibility(View.VISIBLE);
        txt_gender_consumerr=findViewById(R.id.txt_gender_consumerr);
        // Both headings switch to the parity text, replacing the gender text if that chart was
        // drawn before.
        txt_gender_consumer.setText("Home visit counselling by Parity");
        txt_gender_consumerr.setText("Home visit counselling by Parity");
        mChart1.setVisibility(View.VISIBLE);


        mChart.setDrawBarShadow(false);

        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < genderGraphList.size(); i++) {

            String name = genderGraphList.get(i).getName();
            Float countMale = Float.valueOf(genderGraphList.get(i).getCountMale());
            Float countFemale = Float.valueOf(genderGraphList.get(i).getCountFemale());

            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(genderGraphList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(12f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        mChart.getAxisRight().setEnabled(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals3 = new ArrayList<>();

        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        // The axis maximum again equals the row count, matching the one-unit groups placed by
        // groupBars below.
        xAxis.setAxisMaximum(genderGraphList.size());
        mChart.setData(data);
        mChart.setScaleEnabled(false);
        mChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        mChart.groupBars(0, groupSpace, barSpace);

        mChart.invalidate();

        MultipalColor(genderGraphList,labels);
    }

    private void GroupBarParityChart(ArrayList<HVMFCount> parityGraphList) {
        barbyParity = findViewById(R.id.bar_chart1);
         txt_gender_consumer.setText("Consumer Mapping By Gender");

        for (int i = 0; i < parityGraphList.size(); i++) {

            String name = parityGraphList.get(i).getName();
            names.add(name);

        }

        String[] labels = names.toArray(new String[names.size()]);
        rel_by_genderParity.setVisibility(View.VISIBLE);


        barbyParity.getDescription().setEnabled(false);
        barbyParity.setMaxVisibleValueCount(60);
        barbyParity.setPinchZoom(false);
        barbyParity.setDrawGridBackground(true);

        barbyParity.setDrawBarShadow(true);
        barbyParity.setDrawValueAboveBar(false);
        barbyParity.setHighlightFullBarEnabled(true);

        YAxis leftAxis = barbyParity.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barbyParity.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0);

        barbyParity.setFitBars(true);
        barbyParity.animateY(2500);

        barbyParity.getAxisRight().setEnabled(false);
        barbyParity.getAxisLeft().setEnabled(true);



        XAxis xLabels = barbyParity.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawGridLines(true);
        xLabels.setGranularity(1f);
        xLabels.setTextColor(Color.BLACK);
        xLabels.setTextSize(8f);
        xLabels.setAxisLineColor(Color.WHITE);
        xLabels.setAxisLineWidth(1f);
        xLabels.setAxisMaximum(parityGraphList.size());
        xLabels.setValueFormatter(new IndexAxisValueFormatter(labels));


        Legend l = barbyParity.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);


        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < parityGraphList.size(); i++) {
            float male =  Float.parseFloat(parityGraphList.get(i).getMale());

            float female =  Float.parseFloat(parityGraphList.get(i).getFemale());

            values.add(new BarEntry(i, new float[] { male,female }, getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        if (barbyParity.getData() != null &&  mChart1.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barbyParity.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barbyParity.getData().notifyDataChanged();
            barbyParity.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            set1.setStackLabels(new String[] {"Male","Female"});


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.3f);

            barbyParity.setData(data);
        }



        xLabels.setAxisMaximum(parityGraphList.size());
        barbyParity.setScaleEnabled(true);
        barbyParity.setVisibleXRangeMaximum(6);

        barbyParity.setFitBars(true);
        barbyParity.invalidate();

    }

    /**
     * Loads the series for graphFlag 6, total and month per row, and draws it with
     * GroupBarAccesibilityChart. Missing or null fields default to "0", and an empty array is
     * reported instead of drawn.
     */
    private void getgenderAccesibility() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeSaleCp/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        // An empty data array shows "No data found" and keeps the chart that was
                        // drawn before.
                        if(data_arr.length()>0){
                            PhoneAccesibility accesibility;
                            for (int i = 0; i < data_arr.length(); i++) {
                                JSONObject data_obj = data_arr.getJSONObject(i);

                                accesibility = new PhoneAccesibility();
                                if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                    String name =data_obj.getString("name");
                                    name =name.replaceAll("Maharashtra", "MH");
                                    Util.assertTrue(!name.contains("Maharashtra"));
                                    accesibility.setName(name);
                                } else {
                                    accesibility.setName(data_obj.getString("name"));
                                }

                                // A missing or JSON-null total becomes "0", so Float.valueOf later
                                // always receives a number: {"name":"A","total":null,"month":4}
                                // yields total "0" and month "4".
                                if (data_obj.has("total") && !data_obj.isNull("total")) {
                                    accesibility.setTotal(data_obj.getString("total"));
                                }else{
                                    accesibility.setTotal("0");
                                }
                                // month follows the same default rule as total.
                                if (data_obj.has("month") && !data_obj.isNull("month")) {
                                    accesibility.setMonth(data_obj.getString("month"));
                                }else{
                                    accesibility.setMonth("0");
                                }
                                accesibilityList.add(accesibility);
                            }

                            // Drawn only when at least one row came back.
                            GroupBarAccesibilityChart(accesibilityList);
                        } else{
                            Snackbar.make(parent, "No data found", Snackbar.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and
                // accesibilityChart keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Draws total as the first bar and month as the second for each row in accesibilityChart,
     * using the one-unit grouping shared by all grouped charts here.
     */
    private void GroupBarAccesibilityChart(ArrayList<PhoneAccesibility> accesibilityList) {

        accesibilityChart = findViewById(R.id.accesibilityChart);
        accesibilityChart.setVisibility(View.VISIBLE);
        rel_by_accesibility.setVisibility(View.VISIBLE);


        accesibilityChart.setDrawValueAboveBar(true);
        accesibilityChart.setDrawBarShadow(false);

        accesibilityChart.getDescription().setEnabled(false);
        accesibilityChart.setPinchZoom(true);
        accesibilityChart.setDrawGridBackground(true);
        accesibilityChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second; the "0" defaults from the loader
            // keep these parses numeric.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = accesibilityChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        // The axis runs from 0 to the row count so each one-unit group has its own slot.
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        // Repeats the centering and turns granularity on so x labels stay on whole indexes.
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = accesibilityChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        accesibilityChart.getAxisRight().setEnabled(false);
        Legend l = accesibilityChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals3 = new ArrayList<>();

        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        // The maximum is set again after the entries are built; it is still the row count.
        xAxis.setAxisMaximum(accesibilityList.size());
        accesibilityChart.setDragEnabled(true);
        accesibilityChart.setData(data);
        accesibilityChart.setScaleEnabled(false);
        accesibilityChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0 again, so group i fills i to i + 1.
        accesibilityChart.groupBars(0, groupSpace, barSpace);

        accesibilityChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 5 and draws it with GroupBarOwingChart; parsing, the "0"
     * defaults and the empty-data message match getgenderAccesibility, and only the endpoint and
     * target chart differ.
     */
    private void getgenderByOwing() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeNonUserCpAgree2/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Shares accesibilityList with five other loaders; whichever response is
                        // parsed last leaves its rows there.
                        accesibilityList = new ArrayList<>();
                        if(data_arr.length()>0){
                            PhoneAccesibility accesibility;
                            for (int i = 0; i < data_arr.length(); i++) {
                                JSONObject data_obj = data_arr.getJSONObject(i);

                                accesibility = new PhoneAccesibility();
                                if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                    String name =data_obj.getString("name");
                                    name =name.replaceAll("Maharashtra", "MH");
                                    Util.assertTrue(!name.contains("Maharashtra"));
                                    accesibility.setName(name);
                                } else {
                                    accesibility.setName(data_obj.getString("name"));
                                }

                                // Missing or null total and month fall back to "0", as in
                                // getgenderAccesibility.
                                if (data_obj.has("total") && !data_obj.isNull("total")) {
                                    accesibility.setTotal(data_obj.getString("total"));
                                }else{
                                    accesibility.setTotal("0");
                                }
                                if (data_obj.has("month") && !data_obj.isNull("month")) {
                                    accesibility.setMonth(data_obj.getString("month"));
                                }else{
                                    accesibility.setMonth("0");
                                }
                                accesibilityList.add(accesibility);
                            }

                            // Drawn only when at least one row came back; otherwise the message
                            // below is shown and owingChart keeps what it had.
                            GroupBarOwingChart(accesibilityList);
                        } else{
                            Snackbar.make(parent, "No data found", Snackbar.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and owingChart
                // keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Draws total and month pairs in owingChart; the body mirrors GroupBarAccesibilityChart except
     * for the chart and panel it targets.
     */
    private void GroupBarOwingChart(ArrayList<PhoneAccesibility> accesibilityList) {

        // The chart and its panel become visible on the first successful draw.
        owingChart = findViewById(R.id.owingChart);
        owingChart.setVisibility(View.VISIBLE);
        rel_by_owing.setVisibility(View.VISIBLE);


        owingChart.setDrawValueAboveBar(true);
        owingChart.setDrawBarShadow(false);

        owingChart.getDescription().setEnabled(false);
        owingChart.setPinchZoom(true);
        owingChart.setDrawGridBackground(true);
        owingChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = owingChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = owingChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        owingChart.getAxisRight().setEnabled(false);
        Legend l = owingChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Row i yields one entry per series at x = i before grouping.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        owingChart.setDragEnabled(true);
        owingChart.setData(data);
        owingChart.setScaleEnabled(false);
        owingChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // With 0.3-wide bars and 0.4 group space, group i again spans i to i + 1.
        owingChart.groupBars(0, groupSpace, barSpace);

        owingChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 3 into HVMFCount rows and draws their countMale and
     * countFemale values with makeTyChart. All four keys must be present, since a missing one
     * throws and nothing is drawn.
     */
    private void getgenderByTyChart() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeCurrentUserParity/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("currentUser response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Reuses genderGraphList, replacing gender or parity rows held there.
                        genderGraphList = new ArrayList<>();

                        HVMFCount hvmfCount;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            hvmfCount = new HVMFCount();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                hvmfCount.setName(name);
                            } else {
                                hvmfCount.setName(data_obj.getString("name"));
                            }

                            // male and female are parsed as well, but makeTyChart only reads the
                            // two count fields.
                            hvmfCount.setCountMale(data_obj.getString("countMale"));
                            hvmfCount.setCountFemale(data_obj.getString("countFemale"));
                            hvmfCount.setMale(data_obj.getString("male"));
                            hvmfCount.setFemale(data_obj.getString("female"));
                            genderGraphList.add(hvmfCount);
                        }

                        // Draws only after every row parsed.
                        makeTyChart(genderGraphList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and tyMobileChart
                // keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws countMale as the first bar and countFemale as the second in tyMobileChart, with the
     * same one-unit grouping as the other two-series charts.
     */
    private void makeTyChart(ArrayList<HVMFCount> accesibilityList) {

        // The chart and its panel become visible on the first successful draw.
        tyMobileChart = findViewById(R.id.tyMobileChart);
        tyMobileChart.setVisibility(View.VISIBLE);
        rel_by_tyChart.setVisibility(View.VISIBLE);


        tyMobileChart.setDrawValueAboveBar(true);
        tyMobileChart.setDrawBarShadow(false);

        tyMobileChart.getDescription().setEnabled(false);
        tyMobileChart.setPinchZoom(true);
        tyMobileChart.setDrawGridBackground(true);
        tyMobileChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // countMale fills the first series and countFemale the second.
            Float countMale = Float.valueOf(accesibilityList.get(i).getCountMale());
            Float countFemale = Float.valueOf(accesibilityList.get(i).getCountFemale());

            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = tyMobileChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        // The axis runs from 0 to the row count, one unit per group.
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = tyMobileChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        tyMobileChart.getAxisRight().setEnabled(false);
        Legend l = tyMobileChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        tyMobileChart.setDragEnabled(true);
        tyMobileChart.setData(data);
        tyMobileChart.setScaleEnabled(false);
        tyMobileChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0, so labels[i] sits under group i.
        tyMobileChart.groupBars(0, groupSpace, barSpace);

        tyMobileChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 4 and draws it with makeEverChart. total and month are read
     * without defaults, so a row missing either key aborts parsing and shows the read error; an
     * empty array is passed to makeEverChart rather than reported.
     */
    private void getgenderByEverUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeNonUserCpAgree/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("nonuser response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Shares accesibilityList with five other loaders.
                        accesibilityList = new ArrayList<>();

                        PhoneAccesibility accesibility;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            accesibility = new PhoneAccesibility();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                accesibility.setName(name);
                            } else {
                                accesibility.setName(data_obj.getString("name"));
                            }

                            // Unlike getgenderAccesibility, there is no "0" default here: a
                            // missing total or month throws and lands in the catch below.
                            accesibility.setTotal(data_obj.getString("total"));
                            accesibility.setMonth(data_obj.getString("month"));
                            accesibilityList.add(accesibility);
                        }

                        // Draws only after every row parsed.
                        makeEverChart(accesibilityList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and everUserChart
                // keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws total and month pairs in everUserChart with the same grouped layout as the other
     * two-series charts.
     */
    private void makeEverChart(ArrayList<PhoneAccesibility> accesibilityList) {

        // The chart and its panel become visible on the first successful draw.
        everUserChart = findViewById(R.id.everUserChart);
        everUserChart.setVisibility(View.VISIBLE);
        rel_by_everUser.setVisibility(View.VISIBLE);


        everUserChart.setDrawValueAboveBar(true);
        everUserChart.setDrawBarShadow(false);

        everUserChart.getDescription().setEnabled(false);
        everUserChart.setPinchZoom(true);
        everUserChart.setDrawGridBackground(true);
        everUserChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = everUserChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = everUserChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        everUserChart.getAxisRight().setEnabled(false);
        Legend l = everUserChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Row i yields one entry per series at x = i before grouping.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        everUserChart.setDragEnabled(true);
        everUserChart.setData(data);
        everUserChart.setScaleEnabled(false);
        everUserChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0, so group i spans i to i + 1.
        everUserChart.groupBars(0, groupSpace, barSpace);

        everUserChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 2 and draws it with ycworkOutData; parsing matches
     * getgenderByEverUser, with no defaults and no empty-data message.
     */
    private void getdataYcworkOut() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getConsMapYcUniqueWorkout/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("hvuniquewrk response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Shares accesibilityList with five other loaders.
                        accesibilityList = new ArrayList<>();

                        PhoneAccesibility accesibility;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            accesibility = new PhoneAccesibility();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                accesibility.setName(name);
                            } else {
                                accesibility.setName(data_obj.getString("name"));
                            }

                            // A missing total or month throws here and lands in the catch below.
                            accesibility.setTotal(data_obj.getString("total"));
                            accesibility.setMonth(data_obj.getString("month"));
                            accesibilityList.add(accesibility);
                        }

                        // Draws only after every row parsed.
                        ycworkOutData(accesibilityList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and YcworkOutChart
                // keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws total and month pairs in YcworkOutChart with the shared grouped layout.
     */
    private void ycworkOutData(ArrayList<PhoneAccesibility> accesibilityList) {

        // The chart and its panel become visible on the first successful draw.
        YcworkOutChart = findViewById(R.id.YcworkOutChart);
        YcworkOutChart.setVisibility(View.VISIBLE);
        rel_by_YcworkOut.setVisibility(View.VISIBLE);


        YcworkOutChart.setDrawValueAboveBar(true);
        YcworkOutChart.setDrawBarShadow(false);

        YcworkOutChart.getDescription().setEnabled(false);
        YcworkOutChart.setPinchZoom(true);
        YcworkOutChart.setDrawGridBackground(true);
        YcworkOutChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = YcworkOutChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = YcworkOutChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        YcworkOutChart.getAxisRight().setEnabled(false);
        Legend l = YcworkOutChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Row i yields one entry per series at x = i before grouping.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        YcworkOutChart.setDragEnabled(true);
        YcworkOutChart.setData(data);
        YcworkOutChart.setScaleEnabled(false);
        YcworkOutChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0, so group i spans i to i + 1.
        YcworkOutChart.groupBars(0, groupSpace, barSpace);

        YcworkOutChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 7 and draws it with currentUserDataGraph; missing or null
     * total and month default to "0", and an empty array shows "No data found".
     */
    private void getDataByCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeSale2Cp/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("currentUser response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        // An empty array keeps the previous chart and shows the message in the
                        // else branch.
                        if(data_arr.length()>0){
                            PhoneAccesibility accesibility;
                            for (int i = 0; i < data_arr.length(); i++) {
                                JSONObject data_obj = data_arr.getJSONObject(i);

                                accesibility = new PhoneAccesibility();
                                if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                    String name =data_obj.getString("name");
                                    name =name.replaceAll("Maharashtra", "MH");
                                    Util.assertTrue(!name.contains("Maharashtra"));
                                    accesibility.setName(name);
                                } else {
                                    accesibility.setName(data_obj.getString("name"));
                                }

                                // Missing or null total and month fall back to "0", as in
                                // getgenderAccesibility.
                                if (data_obj.has("total") && !data_obj.isNull("total")) {
                                    accesibility.setTotal(data_obj.getString("total"));
                                }else{
                                    accesibility.setTotal("0");
                                }
                                if (data_obj.has("month") && !data_obj.isNull("month")) {
                                    accesibility.setMonth(data_obj.getString("month"));
                                }else{
                                    accesibility.setMonth("0");
                                }
                                accesibilityList.add(accesibility);
                            }

                            // Drawn only when at least one row came back.
                            currentUserDataGraph(accesibilityList);
                        } else {
                            Snackbar.make(parent, "No data found", Snackbar.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and
                // currentUseChart keeps its previous content.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 30000;// 30 seconds
        // A single attempt of up to 30 seconds, with no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws total and month pairs in currentUseChart with the shared grouped layout.
     */
    private void currentUserDataGraph(ArrayList<PhoneAccesibility> accesibilityList) {

        // The chart and its panel become visible on the first successful draw.
        currentUseChart = findViewById(R.id.currentUseChart);
        currentUseChart.setVisibility(View.VISIBLE);
        rel_by_currentUser.setVisibility(View.VISIBLE);

        currentUseChart.setDrawValueAboveBar(true);
        currentUseChart.setDrawBarShadow(false);

        currentUseChart.getDescription().setEnabled(false);
        currentUseChart.setPinchZoom(true);
        currentUseChart.setDrawGridBackground(true);
        currentUseChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = currentUseChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = currentUseChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        currentUseChart.getAxisRight().setEnabled(false);
        Legend l = currentUseChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Row i yields one entry per series at x = i before grouping.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        currentUseChart.setDragEnabled(true);
        currentUseChart.setData(data);
        currentUseChart.setScaleEnabled(false);
        currentUseChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0, so group i spans i to i + 1.
        currentUseChart.groupBars(0, groupSpace, barSpace);

        currentUseChart.invalidate();

    }

    /**
     * Loads the series for graphFlag 8 and draws it with NoncurrentUserDataGraph into the same
     * chart view flag 9 uses. Fields are read without defaults, and the request gets a 50 second
     * timeout.
     */
    private void getDataByNonCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder urlBuilder = new StringBuilder("https://api.graphs.example/mobile/getHomeYCWorkout/v1?");
        urlBuilder.append("year=" + myear+"&month=" + mMonth + "&state=" + state);
        Log.e(TAG, urlBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("NoncurrentUser response", response);
                progress.setVisibility(View.GONE);
                try {

                    JSONObject obj = new JSONObject(response);

                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();

                    } else {
                        JSONArray data_arr = obj.getJSONArray("data");
                        // Shares accesibilityList with five other loaders.
                        accesibilityList = new ArrayList<>();

                        PhoneAccesibility accesibility;
                        for (int i = 0; i < data_arr.length(); i++) {
                            JSONObject data_obj = data_arr.getJSONObject(i);

                            accesibility = new PhoneAccesibility();
                            if(data_obj.getString("name").contains("Maharashtra")||data_obj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")){

                                String name =data_obj.getString("name");
                                name =name.replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                accesibility.setName(name);
                            } else {
                                accesibility.setName(data_obj.getString("name"));
                            }

                            // A missing total or month throws here and lands in the catch below.
                            accesibility.setTotal(data_obj.getString("total"));
                            accesibility.setMonth(data_obj.getString("month"));
                            accesibilityList.add(accesibility);
                        }

                        // Draws only after every row parsed.
                        NoncurrentUserDataGraph(accesibilityList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not read the report data", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network failure, timeout or HTTP error: the spinner is hidden and
                // noncurrentUseChart keeps whatever either flag 8 or flag 9 drew last.
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Setting timeout to volley request
        int socketTimeout = 50000;
        // A single attempt of up to 50 seconds, matching getSHGdataChart.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0f);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Draws total and month pairs in noncurrentUseChart and sets the shared heading and series
     * texts for this chart; NonContraceptiveHomeVisit sets the same views to its own texts.
     */
    private void NoncurrentUserDataGraph(ArrayList<PhoneAccesibility> accesibilityList) {

        noncurrentUseChart = findViewById(R.id.noncurrentUseChart);
        noncurrentUseChart.setVisibility(View.VISIBLE);
        rel_by_noncurrentUser.setVisibility(View.VISIBLE);

        // Same text view as in NonContraceptiveHomeVisit, looked up again on each call.
        TextView txt_noncurrentUser=findViewById(R.id.txt_noncurrentUser);
        // Replaces the parity heading if the flag 9 chart was drawn into this view before.
        txt_noncurrentUser.setText("YC Work Output");
        TextView txt_male=findViewById(R.id.txt_malenoncurrentUser);
        TextView txt_f=findViewById(R.id.txtcountP1);
        // Series names for total and month, shown in place of the disabled chart legend.
        txt_male.setText("Total");
        txt_f.setText("Month");


        noncurrentUseChart.setDrawValueAboveBar(true);
        noncurrentUseChart.setDrawBarShadow(false);

        noncurrentUseChart.getDescription().setEnabled(false);
        noncurrentUseChart.setPinchZoom(true);
        noncurrentUseChart.setDrawGridBackground(true);
        noncurrentUseChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int i = 0; i < accesibilityList.size(); i++) {

            String name = accesibilityList.get(i).getName();
            // total fills the first series and month the second.
            Float total = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(total);
            females.add(month);
        }

        String[] labels = names.toArray(new String[names.size()]);


        XAxis xAxis = noncurrentUseChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis yAxis = noncurrentUseChart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setTextSize(11f);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setDrawGridLines(true);
        yAxis.setGranularity(1f);
        yAxis.setAxisMinimum(0);
        yAxis.setLabelCount(10);
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

        noncurrentUseChart.getAxisRight().setEnabled(false);
        Legend l = noncurrentUseChart.getLegend();
        l.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        // Row i yields one entry per series at x = i before grouping.
        for (int i = 0; i < males.size(); i++) {

            yVals1.add(new BarEntry(i , males.get(i)));
            yVals2.add(new BarEntry(i, females.get(i)));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));


        BarDataSet set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<>();

        dataSets.add(set1);
        dataSets.add(set2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);


        xAxis.setAxisMaximum(accesibilityList.size());
        noncurrentUseChart.setDragEnabled(true);
        noncurrentUseChart.setData(data);
        noncurrentUseChart.setScaleEnabled(false);
        noncurrentUseChart.setVisibleXRangeMaximum(6);

        float groupSpace = 0.4f;
        float barSpace = 0.0f; // x2 dataset

        // Group width 2 × 0.3 + 0.4 = 1.0, so group i spans i to i + 1, the same layout
        // NonContraceptiveHomeVisit uses in this view.
        noncurrentUseChart.groupBars(0, groupSpace, barSpace);

        noncurrentUseChart.invalidate();

    }

    /**
     * Required by the implemented listener interface; the picker in eveents uses its own anonymous
     * listener, so nothing here updates the period.
     */
    @Override
    public void onDateSet(int year, int monthOfYear) {

    }
}
