/*
 * Shows monthly consumer-mapping survey results as MPAndroidChart bar charts, one graph family at
 * a time, with the data fetched from a REST backend through Volley. The activity keeps the chosen
 * year, month, state and a graph index in fields. The graph menu sets the index, swaps which panel
 * is visible and sends that graph's request; the month picker and the state menu only change the
 * filter fields and then call checkFlags, which resends the request for whatever graph the index
 * names. Every fetch takes the same path: build a query from the filter fields, send a GET with
 * session headers, read the "data" array into model objects, and pass the list to a chart builder
 * that refills the shared label and series lists and redraws. view() must run before any fetch,
 * because it binds the progress bar and session manager and sets the default month that every URL
 * uses.
 */
package in.soldatia.dlone.survey.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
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
import com.mongodb.internal.connection.tlschannel.util.Util;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.reports.model.ParityDAO;
import in.soldatia.dlone.survey.model.CurrentUser;
import in.soldatia.dlone.survey.model.GenderGraphDAO;
import in.soldatia.dlone.survey.model.PhoneAccesibility;
import in.soldatia.dlone.survey.model.SHGDAO;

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
 * Implements the month-year picker listener interface, but the picker opened from the calendar
 * icon is given its own anonymous listener in eveents. That anonymous listener, not the empty
 * onDateSet at the bottom of the class, updates the filter fields and triggers the refetch.
 */
public class ConsumerMappingActivity extends AppCompatActivity implements MonthYearPickerDialog.OnDateSetListener {
    public static final String TAG = ConsumerMappingActivity.class.getSimpleName();
    /**
     * Index of the graph family on screen: 0 gender, 1 accesibility, 2 owing, 3 phone type, 4 ever
     * user, 5 YcworkOut, 6 parity, 7 current user, 8 non-current user, 9 SHG. The graph menu
     * writes it and checkFlags reads it. It starts at 0 to match the gender graph that onCreate
     * loads, so a date or state change before any menu pick refetches the gender data.
     */
    private int graphFlag = 0;
    private CoordinatorLayout parent;
    /**
     * The rel_by_ containers wrap individual charts. Each chart builder sets its own container to
     * VISIBLE once data has arrived; nothing in this class hides them again, so visibility between
     * graph families is controlled by the rel_consumerMapping_ panels instead.
     */
    private RelativeLayout rel_by_gender, rel_by_genderParity, rel_by_genderParity1, rel_by_tyChart, rel_by_YcworkOut, rel_by_noncurrentUser, rel_by_everUser,rel_by_currentUser, rel_by_accesibility,rel_consumerMapping_byowing, rel_by_shg, rel_by_shg1, rel_by_owing;
    /**
     * The ten rel_consumerMapping_ fields on this line and the last are the per-family panels.
     * Each visibility method hides nine of them and shows one, so a new graph family needs its
     * panel added to all ten of those methods.
     */
    private RelativeLayout rel_consumerMapping_byGender, rel_consumerMapping_byaccesibility, relcolor, rel_filter, rel_consumerMapping_ycworkOut, rel_consumerMapping_shg, rel_consumerMapping_noncurrentUser, rel_consumerMapping_tyMobile,rel_consumerMapping_everUser, rel_consumerMapping_currentUser, rel_consumerMapping_byparity;
    /**
     * Each of these lists holds the parsed rows of the latest response for its graph type and is
     * replaced, not appended to, on every successful response. accesibilityList is shared by five
     * graph families and shgGraphList by three, so it only ever reflects the most recent of those
     * requests.
     */
    private ArrayList<GenderGraphDAO> genderGraphList;
    private ArrayList<ParityDAO> parityGraphList;
    private ArrayList<PhoneAccesibility> accesibilityList;
    private ArrayList<SHGDAO> shgGraphList;
    private ArrayList<CurrentUser> currentUserList;
    private SessionManager sessionManager;
    /**
     * The chart views are looked up with findViewById inside their chart builders, not in view().
     * Each therefore stays null until its graph's first successful response, and nothing outside
     * the builders should touch a chart before that.
     */
    BarChart mChart1, barbyParity1, barbyParity, mChart, shgChart,shgChart1,accesibilityChart, owingChart, tyMobileChart, everUserChart, currentUseChart,noncurrentUseChart, YcworkOutChart;
    private ProgressBar progress;
    /**
     * Shared scratch lists that every chart builder recreates before filling. "males" and
     * "females" hold the first and second bar series whatever the graph is, for example "total"
     * and "month" in the accesibility chart, or the P0 and P1 counts in the parity chart.
     */
    private ArrayList<String> names;
    private ArrayList<Float> males, females, total, totalp0,totalp1;
    /**
     * mMonth and myear are placed directly into every query string. mMonth is 1-based because both
     * the default in view() and the picker callback add one to the zero-based Calendar month.
     * state is "bihar", "maharashtra" or empty; when it is empty the query ends in "state=" with
     * no value.
     */
    String mMonth, myear, state;
    /**
     * txt_date shows the chosen month as "MMM , yyyy", txttime shows the server's last-update
     * text, and txt_filter and txt_graphs open the state and graph popups.
     */
    private TextView txt_gender_consumer, txt_filter, txt_graphs, txt_date, txttime;
    private Calendar myCalendar;
    private ImageView  calender_img;

    /**
     * The order of these calls matters. state is set before anything builds a URL; view() binds
     * the views, creates the session manager and sets the default month; only then can
     * getdatabyGender build its query and show progress. The listeners are attached last, so no
     * menu action can fire before the fields they use exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_survey_graph);
        // Without this assignment the field would be null, and string concatenation would send
        // "state=null" instead of an empty state in the first request.
        state="";
        view();
        setupToolbar();
        // Loads the default graph family, which matches graphFlag's starting value of 0.
        getdatabyGender();
        eveents();

    }

    /**
     * The only item handled is the home arrow enabled in setupToolbar, which acts like the back
     * button. The method returns true for every item, so the framework does no further handling of
     * any menu selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Attaches the listeners for the calendar icon, the state filter and the graph chooser. The
     * calendar icon and the state filter change only filter fields and then call checkFlags; the
     * graph chooser changes graphFlag and the visible panel, then requests that graph directly.
     */
    private void eveents() {
        calender_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Calendar is taken on every click, so the picker always opens on the
                // current month rather than on the month last picked or the previous-month default
                // set in view().
                myCalendar = Calendar.getInstance();
                int CalYear = myCalendar.get(Calendar.YEAR);
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(myCalendar.get(Calendar.MONTH), CalYear);
                // The listener is attached right after show(); this works because the callback
                // only fires later, when the user confirms a month.
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // The first two assignments are overwritten a few lines below. What stays
                        // is the month after adding one, since the picker was seeded with
                        // Calendar's zero-based month. For example, monthOfYear 2 gives mMonth "3"
                        // and strDate "<year>-3".
                        myear= String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);
                        monthOfYear=monthOfYear+1;
                        String  strDate = year + "-" + monthOfYear;
                        myear= String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);
                        txt_date.setText(strDate);

                        // Reparses the "year-month" string only to redisplay it. The "yyyy-MM"
                        // pattern also accepts a one-digit month, so "<year>-3" parses to March
                        // and is shown as "Mar , <year>" in the device's default locale. A
                        // ParseException is only printed, and the text set just above is then
                        // replaced by the formatted one.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        Date date = null;
                        try {
                            date = format.parse(strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM , yyyy");
                        String strdate = sdf.format(date);
                        txt_date.setText(strdate);
                        // Refetches the graph family already on screen with the new month; the
                        // visible panel and graphFlag are left unchanged.
                        checkFlags();
                    }

                });
            }
        });


        // Opens the state menu anchored on the filter text. Picking a state stores its lowercase
        // key and refetches the current graph; there is no entry that clears the state back to
        // empty once one has been chosen.
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(ConsumerMappingActivity.this, txt_filter);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.state_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Menu ids other than the two states fall through without changing state
                        // or sending a request.
                        switch (menuItem.getItemId()) {
                            case R.id.bihar:
                                state = "bihar";
                                checkFlags();
                                break;
                            case R.id.maharashtra:
                                state = "maharashtra";
                                checkFlags();
                                break;

                        }
                        // Returning true marks the click as consumed for every item, including
                        // ones the switch ignores.
                        return true;
                    }
                });

                popup.show();
            }
        });
        // Opens the graph-family menu. Each case follows the same three steps: store the family
        // index for checkFlags, show only that family's panel, and request its data with the
        // current filters.
        txt_graphs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(ConsumerMappingActivity.this, txt_graphs);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.graph_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The panel becomes visible before the request completes, so it shows
                        // whatever chart it last held (or an empty area the first time) until the
                        // new response is drawn.
                        switch (menuItem.getItemId()) {
                            case R.id.bygender:
                                graphFlag = 0;
                                visibilityByGender();
                                getdatabyGender();
                                break;
                            case R.id.accesibilitybygender:
                                graphFlag = 1;
                                visibilityByAccesibility();
                                getgenderAccesibility();
                                break;
                            case R.id.owingbygender:
                                graphFlag = 2;
                                visibilityByOwing();
                                getgenderByOwing();
                                break;
                            case R.id.typesOfPhone:
                                graphFlag = 3;
                                visibilityByTyChart();
                                getgenderByTyChart();
                                break;
                            case R.id.everusercontraciptive:
                                graphFlag = 4;
                                visibilityByeverUserChart();
                                getgenderByEverUser();
                                break;
                            case R.id.ycworkOut:
                                graphFlag = 5;
                                visibilityYcworkOutput();
                                getdataYcworkOut();
                                break;
                            case R.id.byparity:
                                graphFlag = 6;
                                visibilityByParity();
                                getdatabyParity();
                                break;
                            case R.id.currentUser:
                                graphFlag = 7;
                                visibilityByCurrentuser();
                                getDataByCurrentUser();
                                break;
                            case R.id.noncurrentUser:
                                graphFlag = 8;
                                visibilityByNonCurrentuser();
                                getDataByNonCurrentUser();
                                break;
                            case R.id.shgParity:
                                graphFlag = 9;
                                visibilityBySHG();
                                getSHGdataChart();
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
     * Shows only the SHG panel. Like every visibility method here, it hides the other nine of the
     * ten panels explicitly and does not depend on the earlier visibility state, so any method can
     * follow any other.
     */
    private void visibilityBySHG() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_shg.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the non-current-user panel, with the same hide-nine, show-one pattern.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the gender panel. The same panel is not switched by onCreate, so it relies on its
     * layout default for the first load.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_byGender.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the parity panel; its two charts are filled by ParityChartShow and
     * GroupBarParityChart.
     */
    private void visibilityByParity() {
        rel_consumerMapping_byGender.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.GONE);
        rel_consumerMapping_noncurrentUser.setVisibility(View.GONE);
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_byparity.setVisibility(View.VISIBLE);

    }

    /**
     * Shows only the current-user panel.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_currentUser.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the YcworkOut panel.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_ycworkOut.setVisibility(View.VISIBLE);

    }

    /**
     * Shows only the ever-user panel.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_everUser.setVisibility(View.VISIBLE);


    }

    /**
     * Shows only the phone-type panel that holds tyMobileChart.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_tyMobile.setVisibility(View.VISIBLE);


    }

    /**
     * Shows only the owing panel.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_byowing.setVisibility(View.VISIBLE);


    }

    /**
     * Shows only the accesibility panel.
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
        rel_consumerMapping_shg.setVisibility(View.GONE);
        rel_consumerMapping_byaccesibility.setVisibility(View.VISIBLE);

    }

    /**
     * Resends the request for whatever family graphFlag names, using the current month and state.
     * The values are exclusive, so exactly one fetch runs for 0 through 9, and any other value
     * sends nothing. A new graph family needs a branch here as well as a menu case, or date and
     * state changes will not refresh it.
     */
    private void checkFlags() {
        if (graphFlag == 0) {
            getdatabyGender();
        }
        if (graphFlag == 1) {
            getgenderAccesibility();
        }
        if (graphFlag == 2) {
            getgenderByOwing();
        }
        if (graphFlag == 3) {
            getgenderByTyChart();
        }
        if (graphFlag == 4) {
            getgenderByEverUser();
        }
        if (graphFlag == 5) {
            getdataYcworkOut();
        }
        if (graphFlag == 6) {
            getdatabyParity();
        }
        if (graphFlag == 7) {
            getDataByCurrentUser();
        }
        if (graphFlag == 8) {
            getDataByNonCurrentUser();
        }
        if (graphFlag == 9) {
            getSHGdataChart();
        }

    }

    /**
     * Binds the views, creates the session manager, sets the default filter month and starts the
     * last-updated-date request. Views used only by individual charts are bound later, in their
     * builders.
     */
    private void view() {
        // The Snackbar anchor is looked up with an id from a different R class than every other
        // view in this method.
        parent = findViewById(com.payu.ui.R.id.parent);
        progress = findViewById(R.id.progress);
        relcolor = findViewById(R.id.id_colors_rel);
        txt_gender_consumer = findViewById(R.id.txt_gender_consumer);
        rel_by_gender = findViewById(R.id.rel_by_gender);
        rel_by_accesibility = findViewById(R.id.rel_by_accesibility);
        rel_consumerMapping_byowing = findViewById(R.id.rel_consumerMapping_byowing);
        rel_by_owing = findViewById(R.id.rel_by_owing);
        rel_by_tyChart = findViewById(R.id.rel_by_tyChart);
        rel_consumerMapping_tyMobile = findViewById(R.id.rel_consumerMapping_tyMobile);
        rel_consumerMapping_everUser = findViewById(R.id.rel_consumerMapping_everUser);
        rel_consumerMapping_ycworkOut = findViewById(R.id.rel_consumerMapping_ycworkOut);
        rel_consumerMapping_currentUser = findViewById(R.id.rel_consumerMapping_currentUser);
        rel_consumerMapping_noncurrentUser = findViewById(R.id.rel_consumerMapping_noncurrentUser);
        rel_consumerMapping_shg = findViewById(R.id.rel_consumerMapping_shg);
        rel_by_genderParity1= findViewById(R.id.rel_by_genderParity1);
        rel_by_shg1= findViewById(R.id.rel_by_shg1);
        rel_by_shg = findViewById(R.id.rel_by_shg);
        rel_by_noncurrentUser = findViewById(R.id.rel_by_noncurrentUser);
        rel_by_currentUser = findViewById(R.id.rel_by_currentUser);
        rel_by_YcworkOut = findViewById(R.id.rel_by_YcworkOut);
        rel_by_everUser = findViewById(R.id.rel_by_everUser);
        txt_date = findViewById(R.id.txt_start);
        calender_img = findViewById(R.id.time_end);
        txt_filter = findViewById(R.id.txt_filter);
        txt_graphs = findViewById(R.id.txt_graphs);
        // Created here, before getdate and the first chart request, because every request's
        // getHeaders reads it.
        sessionManager = new SessionManager(this);
        rel_consumerMapping_byparity = findViewById(R.id.rel_consumerMapping_byparity);
        rel_consumerMapping_byGender = findViewById(R.id.rel_consumerMapping_byGender);
        rel_consumerMapping_byaccesibility = findViewById(R.id.rel_consumerMapping_byaccesibility);
        rel_filter = findViewById(R.id.rel_filter);
        // The default filter is the previous month. Calendar.add rolls across the year boundary,
        // so when the current month index is 0 the result is month index 11 of the previous year,
        // which gives mMonth "12" and myear the previous year.
        myCalendar = Calendar.getInstance();
        myCalendar.add(Calendar.MONTH, -1);
        final int month = myCalendar.get(Calendar.MONTH);
        final int year1 = myCalendar.get(Calendar.YEAR);
        myear = String.valueOf(year1);
        mMonth = String.valueOf(month+1);
        String strDate = year1 + "-" + (month+1);

        // Same parse-and-format round trip as the picker callback, so the first display and later
        // picks use the same "MMM , yyyy" form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMM , yyyy");
        String strdate = sdf.format(date);
        txt_date.setText(strdate);

        txttime = findViewById(R.id.txttime);
        // Called last so that txttime is already bound when the response arrives and writes to it.
        getdate();

    }

    /**
     * Fetches the last-updated text, with no filter parameters. Each element of "data" that has a
     * "consumerDate" key overwrites the label, so when there are several such elements the last
     * one wins; elements without the key are skipped.
     */
    private void getdate() {
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsumerDate/v1");
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("genderGraph response", response);
                        // Hides the shared progress bar on any parsed or unparsed success
                        // response, before the body is examined.
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObjectdata = new JSONObject(response);
                            // The error contract shared by every request in this class: only an
                            // "isError" key that is present and true shows the server's "msg" in a
                            // Snackbar. A missing key or false value goes to the data path.
                            if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                                String message = jsonObjectdata.getString("msg");
                                Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataObject = jsonArray.getJSONObject(i);
                                    if(dataObject.has("consumerDate")) {
                                        String consumerDate = dataObject.getString("consumerDate");
                                        txttime.setText("Last updated date: " + consumerDate);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure here is only printed; the label keeps its previous
                // text.
                error.printStackTrace();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it prepares the request, so the token, language and
                // language id come from the session manager at send time. Only the header names
                // are logged, not their values. ipAddress is the device's local address as
                // returned by Utils.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // A 30000 ms timeout, 0 retries and a backoff multiplier of 0 mean a single attempt. A
        // timeout goes straight to the error listener with no second try.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Replaces the session manager on every resume. Because getHeaders reads this field when a
     * request is sent, requests queued after a resume use the new instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sessionManager = new SessionManager(this);
    }

    /**
     * Requests per-area male and female figures for the current month and state, parses them into
     * GenderGraphDAO rows, and passes the list to GroupBarChart, which draws both gender charts.
     */
    private void getdatabyGender() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsMapByGender/v1?");
        // With mMonth "3" and no state chosen, the query ends "month=3&state=". The values are
        // appended without URL encoding, which works only because the state keys and the numeric
        // fields contain no reserved characters.
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers the response on the main thread, which is why the listener
                // updates the progress bar and charts directly.
                Log.e("genderGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        // getJSONArray throws when "data" is missing or is not an array; that
                        // JSONException is caught below, so the charts keep their previous
                        // content.
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        // A new list for each response, so rows from an earlier month or state
                        // never mix with the new ones.
                        genderGraphList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            GenderGraphDAO dao = new GenderGraphDAO();
                            // Names containing "Maharashtra" are shortened, for example
                            // "Maharashtra 5 Districts" becomes "MH 5 Districts". contains and
                            // replaceAll are both case-sensitive, so a name such as "maharashtra 5
                            // districts" matches only the equalsIgnoreCase test, takes the else
                            // branch, and is stored unchanged. All other names are stored as
                            // received.
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                // This checks that every occurrence was shortened. "District
                                // Maharashtra" becomes "District MH" and passes this check.
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            // The percentage fields ("male", "female") and the count fields are
                            // kept as strings here. GroupBarChart parses the counts for the
                            // grouped chart, and MultipalColor parses the percentages for the
                            // stacked chart.
                            String male = dataObject.getString("male");
                            String female = dataObject.getString("female");
                            dao.setMale(male);
                            dao.setFemale(female);
                            String countMale = dataObject.getString("countMale");
                            String countFemale = dataObject.getString("countFemale");

                            dao.setCountMale(countMale);
                            dao.setCountFemale(countFemale);
                            genderGraphList.add(dao);
                        }
                        // Drawing happens only when the whole array has parsed; a JSONException on
                        // any row skips the chart update entirely.
                        GroupBarChart(genderGraphList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On failure only the spinner is cleared; the chart keeps showing the previous
                // data.
                progress.setVisibility(View.GONE);
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Same single-attempt, 30-second policy as every other request in this class.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Installs the toolbar as the action bar and enables the up arrow handled in
     * onOptionsItemSelected. requireNonNull throws if no action bar exists, which cannot happen
     * right after setSupportActionBar with a toolbar found in the layout.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Consumer Mapping");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    public void GroupBarChart(ArrayList<GenderGraphDAO> genderGraphList) {

        // Both gender charts are bound and made visible here; MultipalColor, called at the end,
        // fills the second one with the same labels.
        mChart = findViewById(R.id.bar_chart);
        mChart1 = findViewById(R.id.bar_chart1);
        mChart.setVisibility(View.VISIBLE);
        relcolor.setVisibility(View.VISIBLE);
        txt_gender_consumer.setVisibility(View.VISIBLE);
        mChart1.setVisibility(View.VISIBLE);
        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(true);
        // Resets the shared lists so that counts from another graph family are never plotted on
        // this chart.
        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < genderGraphList.size(); i++) {
            String name = genderGraphList.get(i).getName();
            // Float.valueOf parses the count strings, so "12" becomes 12.0. A blank or non-numeric
            // count throws NumberFormatException.
            Float countMale = Float.valueOf(genderGraphList.get(i).getCountMale());
            Float countFemale = Float.valueOf(genderGraphList.get(i).getCountFemale());

            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }
        String[] labels = names.toArray(new String[names.size()]);
        XAxis xAxis = mChart.getXAxis();
        // Centred labels with the axis running from 0 to the row count place the label for group i
        // at the middle of the span from i to i+1. With three rows the axis runs from 0 to 3, and
        // the labels fall at 0.5, 1.5 and 2.5.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        // The maximum equals the number of rows, one x unit per group, which is what the group
        // width below is sized to fill.
        xAxis.setAxisMaximum(genderGraphList.size());
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(labels);
        xAxis.setValueFormatter(formatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        // Granularity 1 keeps the left axis from showing fractional steps between whole counts.
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        // Both series start at integer x positions 0, 1, 2 and so on; groupBars later shifts each
        // pair so the two bars sit side by side inside their group.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }

        // The data set labels are not shown, because the legend of this chart is disabled above;
        // the colours alone separate the series.
        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));    //Male color
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));   //female color

        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        // The width is chosen so that each group fills exactly one x unit: two bars of 0.3 with 0
        // space between them, plus a 0.40 gap, gives 2 × (0.3 + 0) + 0.40 = 1.0. Changing the
        // width, the gap or the number of series without keeping this sum at 1 misaligns the bars
        // with the centred labels.
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(genderGraphList.size());
        mChart.setData(data);
        mChart.setScaleEnabled(false);
        // The visible-range limit is set after setData, as MPAndroidChart requires. It shows at
        // most six groups at a time; further rows are reached by dragging, since scaling is turned
        // off.
        mChart.setVisibleXRangeMaximum(6);
        // Starts grouping at x 0 with the 0.40 group gap and 0 bar gap, so group i occupies the
        // span from i to i+1 and matches the axis range set above.
        mChart.groupBars(0f, 0.40f, 0f);
        mChart.invalidate();

        // The stacked chart reuses the label array built here, so both gender charts list the
        // areas in the same order.
        MultipalColor(genderGraphList, labels);

    }

    // Stacked male/female percentage chart
    public void MultipalColor(ArrayList<GenderGraphDAO> genderGraphList, String[] labels) {
        // Draws the male and female percentages of each area as one stacked bar on mChart1. The
        // stack order, colours and labels come from the first call only; later calls replace the
        // values and keep the rest of that setup.
        rel_by_gender.setVisibility(View.VISIBLE);
        mChart1.getDescription().setEnabled(false);
        mChart1.setMaxVisibleValueCount(40);
        mChart1.setPinchZoom(false);
        mChart1.setDrawGridBackground(false);

        mChart1.setDrawBarShadow(false);
        mChart1.setDrawValueAboveBar(false);
        mChart1.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The left axis is fixed from 0 to 100, so the two percentages of a row are expected to
        // stack to at most 100. Stacks that add up to more than that are drawn beyond the top of
        // the axis.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        mChart1.setFitBars(true);
        // animateY replays the 2500 ms rise on every refresh, because this method runs on each new
        // gender response.
        mChart1.animateY(2500);
        mChart1.getAxisRight().setEnabled(false);
        mChart1.getAxisLeft().setEnabled(true);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisMaximum(genderGraphList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend legend = mChart1.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);

        ArrayList<BarEntry> values = new ArrayList<>();
        // Each row becomes one stacked entry at x k, with the male value below the female value.
        // For example, "40.5" and "59.5" give a bar with a lower segment of 40.5 and an upper
        // segment of 59.5, reaching 100. The attached drawable is not drawn, because the data set
        // is created with icons turned off.
        for (int k = 0; k < genderGraphList.size(); k++) {
            String male = genderGraphList.get(k).getMale();
            String female = genderGraphList.get(k).getFemale();
            float maleVal = (Float.valueOf(male));
            float femaleVal = (Float.valueOf(female));
            values.add(new BarEntry(k, new float[]{maleVal, femaleVal}, getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        BarDataSet set1;

        // Once the chart holds data, only the values of data set 0 are swapped and both the data
        // and the chart are told to recompute. Colours, stack labels, bar width and text styling
        // are left as they were set on the first load, so any change to them must also be applied
        // in this branch.
        if (mChart1.getData() != null &&
                mChart1.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart1.getData().notifyDataChanged();
            mChart1.notifyDataSetChanged();
        } else {
            // First load: builds the one stacked data set, with colours from getColors in the same
            // order as the stack labels "Male" and "Female".
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            set1.setStackLabels(new String[]{"Male", "Female"});
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);

            // White value text is drawn inside the segments, because values are not drawn above
            // the bars on this chart.
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.3f);
            mChart1.setData(data);

        }

        // The range limit is applied after the data is in place, as on the grouped chart; here
        // scaling stays enabled.
        xAxis.setAxisMaximum(genderGraphList.size());
        mChart1.setScaleEnabled(true);
        mChart1.setVisibleXRangeMaximum(6);
        mChart1.invalidate();
        mChart1.setFitBars(true);
        mChart1.invalidate();
    }

    /**
     * Returns a new two-element array on each call, with the first colour for the lower stack
     * segment and the second for the upper one. A third stack value would need a third colour
     * here; otherwise MPAndroidChart reuses the colours by index.
     */
    private int[] getColors() {
        int[] colors = new int[2];
        int[] colorsvaluesList = {Color.parseColor("#2B547E"), Color.parseColor("#f48220")};

        System.arraycopy(colorsvaluesList, 0, colors, 0, 2);
        return colors;
    }


    /**
     * Requests per-area parity figures with the same filters and response contract as the gender
     * request. The string fields p0, p1, countP0 and countP1 go into ParityDAO rows, and
     * ParityChartShow draws the counts before GroupBarParityChart stacks the percentages.
     */
    private void getdatabyParity() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsMapByParity/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        parityGraphList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            ParityDAO dao = new ParityDAO();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            // p0 and p1 feed the stacked 0–100 chart; countP0 and countP1 feed the
                            // grouped count chart.
                            String p0 = dataObject.getString("p0");
                            String p1 = dataObject.getString("p1");
                            dao.setP0(p0);
                            dao.setP1(p1);
                            String countP0 = dataObject.getString("countP0");
                            String countP1 = dataObject.getString("countP1");
                            dao.setCountP0(countP0);
                            dao.setCountP1(countP1);
                            parityGraphList.add(dao);
                        }
                        // Drawn only after every row has parsed, as in the gender path.
                        ParityChartShow(parityGraphList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failure leaves both parity charts with their previous content.
                progress.setVisibility(View.GONE);

            }
        }) {
           @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // A single attempt with a 30-second timeout, identical to the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // Graph Show By Parity
    private void ParityChartShow(ArrayList<ParityDAO> parityGraphList) {

        // Binds the parity charts and their first container here rather than in view(), so those
        // fields are null until the first parity response arrives.
        barbyParity = findViewById(R.id.barbyParity);
        barbyParity1 = findViewById(R.id.barbyParity1);
        barbyParity.setVisibility(View.VISIBLE);
        rel_by_genderParity = findViewById(R.id.rel_by_genderParity);
        rel_by_genderParity.setVisibility(View.VISIBLE);
        barbyParity1.setVisibility(View.VISIBLE);
        barbyParity.setDrawBarShadow(false);
        barbyParity.getDescription().setEnabled(false);
        barbyParity.setPinchZoom(false);
        barbyParity.setDrawGridBackground(true);
        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < parityGraphList.size(); i++) {
            String name = parityGraphList.get(i).getName();
            // Float.parseFloat and Float.valueOf parse the same text; the counts go into the
            // shared "males" and "females" lists as the first and second series.
            float countP0 = Float.parseFloat(parityGraphList.get(i).getCountP0());
            float countP1 = Float.parseFloat(parityGraphList.get(i).getCountP1());

            names.add(name);
            males.add((countP0));
            females.add(countP1);
        }
        String[] labels = names.toArray(new String[names.size()]);
        XAxis xAxis = barbyParity.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        // The same x-axis layout as the gender chart: one unit per row, with labels centred on
        // each group.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(parityGraphList.size());
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(labels);
        xAxis.setValueFormatter(formatter);

        YAxis leftAxis = barbyParity.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barbyParity.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = barbyParity.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }
        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);
        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        BarData data = new BarData(dataSets);
        // The same sizing rule as the gender chart: 2 × 0.3 + 0.40 = 1.0 x unit per group.
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(parityGraphList.size());
        barbyParity.setData(data);
        barbyParity.setScaleEnabled(false);
        barbyParity.setVisibleXRangeMaximum(6);
        // Groups start at x 0 so that each pair lines up under its centred label.
        barbyParity.groupBars(0f, 0.40f, 0f);
        barbyParity.invalidate();

        // The stacked percentage chart follows, reading the same list.
        GroupBarParityChart(parityGraphList);
    }

    private void GroupBarParityChart(ArrayList<ParityDAO> parityGraphList) {
        // Rebinds both views, so this method does not rely on ParityChartShow having bound them.
        barbyParity1 = findViewById(R.id.barbyParity1);
        rel_by_genderParity1 = findViewById(R.id.rel_by_genderParity1);
        for (int i = 0; i < parityGraphList.size(); i++) {
            String name = parityGraphList.get(i).getName();

            names.add(name);
        }
        String[] labels = names.toArray(new String[names.size()]);
        rel_by_genderParity1.setVisibility(View.VISIBLE);

        barbyParity1.getDescription().setEnabled(false);
        // No more than 60 values are labelled; beyond that count MPAndroidChart stops drawing
        // value text.
        barbyParity1.setMaxVisibleValueCount(60);
        barbyParity1.setPinchZoom(false);
        barbyParity1.setDrawGridBackground(true);

        barbyParity1.setDrawBarShadow(true);
        barbyParity1.setDrawValueAboveBar(false);
        barbyParity1.setHighlightFullBarEnabled(true);


        YAxis leftAxis = barbyParity1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // Fixed from 0 to 100, as on the gender stacked chart, because P0 and P1 are plotted as
        // parts of a whole.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barbyParity1.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        barbyParity1.setFitBars(true);
        barbyParity1.animateY(2500);
        barbyParity1.getAxisRight().setEnabled(false);
        barbyParity1.getAxisLeft().setEnabled(true);

        XAxis xAxis = barbyParity1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisMaximum(parityGraphList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend l = barbyParity1.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();
        // One stacked entry per row, with P0 as the lower segment and P1 as the upper one. Both
        // values are parsed from their stored strings, and the drawable is not drawn because icons
        // are turned off.
        for (int k = 0; k < parityGraphList.size(); k++) {
            String p0 = parityGraphList.get(k).getP0();
            String p1 = parityGraphList.get(k).getP1();
            float p0Val = (Float.parseFloat(p0));
            float p1Val = (Float.parseFloat(p1));
            values.add(new BarEntry(k, new float[]{p0Val, p1Val}, getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        BarDataSet set1;
        // From the second parity response on, only data set 0's values are replaced and the chart
        // is notified; the colours and the "P0"/"P1" labels come from the first load.
        if (barbyParity1.getData() != null &&
                barbyParity1.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barbyParity1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barbyParity1.getData().notifyDataChanged();
            barbyParity1.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);

            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            // These labels are matched by position to the two colours from getColors.
            set1.setStackLabels(new String[]{"P0", "P1"});
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);

            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.3f);
            data.setValueTextColor(Color.WHITE);

            barbyParity1.setData(data);
        }

        xAxis.setAxisMaximum(parityGraphList.size());
        barbyParity1.setScaleEnabled(true);
        barbyParity1.setVisibleXRangeMaximum(6);
        barbyParity1.setFitBars(true);
        barbyParity1.invalidate();
    }

    /**
     * Requests the accesibility figures for the current filters and parses each row into a
     * PhoneAccesibility holding a name, "total" and "month". The list goes to
     * GroupBarAccesibilityChart.
     */
    private void getgenderAccesibility() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsAccByGender/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        // Shares accesibilityList with the owing, phone-type, ever-user and
                        // YcworkOut requests; whichever response arrived last is what the field
                        // holds.
                        accesibilityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            PhoneAccesibility dao = new PhoneAccesibility();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            // Both values are kept as strings. The chart builder parses "total" as
                            // the first bar series and "month" as the second.
                            dao.setTotal(dataObject.getString("total"));
                            dao.setMonth(dataObject.getString("month"));
                            accesibilityList.add(dao);
                        }
                        GroupBarAccesibilityChart(accesibilityList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failure only clears the spinner.
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // The same single-attempt policy as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void GroupBarAccesibilityChart(ArrayList<PhoneAccesibility> accesibilityList) {
        // Binds the chart on first use and shows its container; a single grouped two-series chart,
        // with no stacked companion.
        accesibilityChart = findViewById(R.id.accesibilityChart);
        accesibilityChart.setVisibility(View.VISIBLE);
        rel_by_accesibility.setVisibility(View.VISIBLE);

        accesibilityChart.setDrawValueAboveBar(true);
        accesibilityChart.setDrawBarShadow(false);
        accesibilityChart.getDescription().setEnabled(false);
        // Pinch zoom is switched on here, but setScaleEnabled(false) further down turns off
        // scaling for this chart, so dragging is the only way to move through the rows.
        accesibilityChart.setPinchZoom(true);
        accesibilityChart.setDrawGridBackground(true);
        accesibilityChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < accesibilityList.size(); i++) {
            String name = accesibilityList.get(i).getName();
            // For example, total "120" and month "35" give a first bar of 120 and a second of 35
            // for that area; a non-numeric string throws NumberFormatException.
            Float areaTotal = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(areaTotal);
            females.add(month);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = accesibilityChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        // One x unit per row, so the axis maximum is the row count, matching the grouping below.
        xAxis.setAxisMaximum(accesibilityList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = accesibilityChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = accesibilityChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = accesibilityChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        // The same group sizing as the other grouped charts: two 0.3 bars plus a 0.40 gap fill one
        // unit.
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(accesibilityList.size());
        // Dragging stays on so that rows beyond the six visible groups can be reached.
        accesibilityChart.setDragEnabled(true);
        accesibilityChart.setData(data);
        accesibilityChart.setScaleEnabled(false);
        accesibilityChart.setVisibleXRangeMaximum(6);
        accesibilityChart.groupBars(0f, 0.40f, 0f);
        accesibilityChart.invalidate();
    }

    /**
     * Requests the owing figures. The parse is identical to the accesibility request, with the
     * same PhoneAccesibility fields and the same shared list field, but the result is drawn on
     * owingChart.
     */
    private void getgenderByOwing() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsMapOwnGender/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        // Replaces whatever list any of the other four PhoneAccesibility requests
                        // left in this field.
                        accesibilityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            PhoneAccesibility dao = new PhoneAccesibility();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            dao.setTotal(dataObject.getString("total"));
                            dao.setMonth(dataObject.getString("month"));
                            accesibilityList.add(dao);
                        }
                        // Drawing follows only after a full parse, as in every other request.
                        GroupBarOwingChart(accesibilityList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failure leaves owingChart unchanged.
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws "total" and "month" per area as two bars in each group on owingChart, with the same
     * axis and grouping rules as the accesibility chart.
     */
    private void GroupBarOwingChart(ArrayList<PhoneAccesibility> accesibilityList) {
        owingChart = findViewById(R.id.owingChart);
        owingChart.setVisibility(View.VISIBLE);
        rel_by_owing.setVisibility(View.VISIBLE);

        owingChart.setDrawValueAboveBar(true);
        owingChart.setDrawBarShadow(false);
        owingChart.getDescription().setEnabled(false);
        owingChart.setPinchZoom(true);
        owingChart.setDrawGridBackground(true);
        owingChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < accesibilityList.size(); i++) {
            String name = accesibilityList.get(i).getName();
            // The shared scratch lists were reset just above, so the data from the previous graph
            // family is gone before these values are added.
            Float areaTotal = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(areaTotal);
            females.add(month);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = owingChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(accesibilityList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = owingChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = owingChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = owingChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        // The axis maximum is reapplied after the data is built; it is the same value set earlier.
        xAxis.setAxisMaximum(accesibilityList.size());
        owingChart.setDragEnabled(true);
        owingChart.setData(data);
        owingChart.setScaleEnabled(false);
        owingChart.setVisibleXRangeMaximum(6);
        // Group i covers the span from i to i+1, which puts the centred label under the middle of
        // the pair.
        owingChart.groupBars(0f, 0.40f, 0f);
        owingChart.invalidate();

    }

    /**
     * Requests the phone-type figures with the same filters, parse and shared list as the other
     * PhoneAccesibility requests; the result goes to makeTyChart.
     */
    private void getgenderByTyChart() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsTypeOfMobileGender/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            PhoneAccesibility dao = new PhoneAccesibility();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            dao.setTotal(dataObject.getString("total"));
                            dao.setMonth(dataObject.getString("month"));
                            accesibilityList.add(dao);
                        }
                        // Runs only when every row parsed.
                        makeTyChart(accesibilityList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Single attempt, 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws the phone-type grouped chart on tyMobileChart with the shared two-series layout: first
     * series "total", second series "month".
     */
    private void makeTyChart(ArrayList<PhoneAccesibility> accesibilityList) {
        tyMobileChart = findViewById(R.id.tyMobileChart);
        tyMobileChart.setVisibility(View.VISIBLE);
        rel_by_tyChart.setVisibility(View.VISIBLE);

        tyMobileChart.setDrawValueAboveBar(true);
        tyMobileChart.setDrawBarShadow(false);
        tyMobileChart.getDescription().setEnabled(false);
        tyMobileChart.setPinchZoom(true);
        tyMobileChart.setDrawGridBackground(true);
        tyMobileChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < accesibilityList.size(); i++) {
            String name = accesibilityList.get(i).getName();
            // Parsed from the stored strings; an empty or non-numeric value throws here.
            Float areaTotal = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(areaTotal);
            females.add(month);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = tyMobileChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        // As elsewhere, one x unit per row.
        xAxis.setAxisMaximum(accesibilityList.size());

        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = tyMobileChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = tyMobileChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = tyMobileChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }
        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(accesibilityList.size());
        tyMobileChart.setDragEnabled(true);
        tyMobileChart.setData(data);
        tyMobileChart.setScaleEnabled(false);
        tyMobileChart.setVisibleXRangeMaximum(6);
        // Grouping from 0 with a 0.40 gap; this works only because the bar width is 0.3 for the
        // two series.
        tyMobileChart.groupBars(0f, 0.40f, 0f);
        tyMobileChart.invalidate();
    }

    /**
     * Requests the ever-user figures, with rows parsed exactly as the other PhoneAccesibility
     * requests, and draws them on everUserChart.
     */
    private void getgenderByEverUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsEverUserCp/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            PhoneAccesibility dao = new PhoneAccesibility();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            dao.setTotal(dataObject.getString("total"));
                            dao.setMonth(dataObject.getString("month"));
                            accesibilityList.add(dao);
                        }
                        // Hands over the freshly built list; the shared field now holds these
                        // rows.
                        makeEverChart(accesibilityList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Single attempt, 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the ever-user grouped chart with the same axes, colours and grouping as the
     * phone-type chart.
     */
    private void makeEverChart(ArrayList<PhoneAccesibility> accesibilityList) {
        everUserChart = findViewById(R.id.everUserChart);
        everUserChart.setVisibility(View.VISIBLE);
        rel_by_everUser.setVisibility(View.VISIBLE);

        everUserChart.setDrawValueAboveBar(true);
        everUserChart.setDrawBarShadow(false);
        everUserChart.getDescription().setEnabled(false);
        everUserChart.setPinchZoom(true);
        everUserChart.setDrawGridBackground(true);
        everUserChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < accesibilityList.size(); i++) {
            String name = accesibilityList.get(i).getName();
            Float areaTotal = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(areaTotal);
            females.add(month);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = everUserChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(accesibilityList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = everUserChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = everUserChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = everUserChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        // The maximum is the row count, as set before the data was built.
        xAxis.setAxisMaximum(accesibilityList.size());
        everUserChart.setDragEnabled(true);
        everUserChart.setData(data);
        everUserChart.setScaleEnabled(false);
        everUserChart.setVisibleXRangeMaximum(6);
        // The group layout keeps each pair within one x unit.
        everUserChart.groupBars(0f, 0.40f, 0f);
        everUserChart.invalidate();
    }

    /**
     * Requests the YcworkOut figures, parsed into the shared PhoneAccesibility list and drawn by
     * ycworkOutData.
     */
    private void getdataYcworkOut() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsMapYcWorkout/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            PhoneAccesibility dao = new PhoneAccesibility();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                dao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                dao.setName(name);
                            }

                            dao.setTotal(dataObject.getString("total"));
                            dao.setMonth(dataObject.getString("month"));
                            accesibilityList.add(dao);
                        }
                        // Drawing happens only after a complete parse.
                        ycworkOutData(accesibilityList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // The same single-attempt policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws the YcworkOut grouped chart: "total" as the first series and "month" as the second,
     * one group per area, at most six visible at a time.
     */
    private void ycworkOutData(ArrayList<PhoneAccesibility> accesibilityList) {
        YcworkOutChart = findViewById(R.id.YcworkOutChart);
        YcworkOutChart.setVisibility(View.VISIBLE);
        rel_by_YcworkOut.setVisibility(View.VISIBLE);

        YcworkOutChart.setDrawValueAboveBar(true);
        YcworkOutChart.setDrawBarShadow(false);
        YcworkOutChart.getDescription().setEnabled(false);
        YcworkOutChart.setPinchZoom(true);
        YcworkOutChart.setDrawGridBackground(true);
        YcworkOutChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < accesibilityList.size(); i++) {
            String name = accesibilityList.get(i).getName();
            // Parsing happens here rather than in the response handler, so the model keeps the raw
            // strings.
            Float areaTotal = Float.valueOf(accesibilityList.get(i).getTotal());
            Float month = Float.valueOf(accesibilityList.get(i).getMonth());

            names.add(name);
            males.add(areaTotal);
            females.add(month);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = YcworkOutChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(accesibilityList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = YcworkOutChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = YcworkOutChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = YcworkOutChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }
        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(accesibilityList.size());
        YcworkOutChart.setDragEnabled(true);
        YcworkOutChart.setData(data);
        YcworkOutChart.setScaleEnabled(false);
        YcworkOutChart.setVisibleXRangeMaximum(6);
        // Same grouping arithmetic: 2 × 0.3 + 0.40 = 1.0.
        YcworkOutChart.groupBars(0f, 0.40f, 0f);
        YcworkOutChart.invalidate();
    }

    /**
     * Requests the current-user figures and parses them into SHGDAO rows with int fields. The list
     * is drawn by currentUserDataGraph.
     */
    private void getDataByCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsCurrentUserCp/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("currentUser response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        // Shares shgGraphList with the non-current-user and SHG requests.
                        shgGraphList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            SHGDAO shgdao = new SHGDAO();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                shgdao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                shgdao.setName(name);
                            }

                            // Android's getInt also accepts numeric strings such as "12"; a value
                            // that cannot be converted throws JSONException, and nothing is drawn.
                            // p0 and p1 are stored but this graph plots only the two counts.
                            int p0 = dataObject.getInt("p0");
                            int p1 = dataObject.getInt("p1");
                            shgdao.setP0(p0);
                            shgdao.setP1(p1);
                            int countP0 = dataObject.getInt("countP0");
                            int countP1 = dataObject.getInt("countP1");

                            shgdao.setCountP0(countP0);
                            shgdao.setCountP1(countP1);

                            shgGraphList.add(shgdao);
                        }
                        // The SHGDAO list is passed under a parameter named currentUserList.
                        currentUserDataGraph(shgGraphList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failure only clears the spinner.
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Single attempt, 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Plots countP0 and countP1 per area as a grouped pair on currentUseChart, with the same axis
     * and grouping settings as the PhoneAccesibility charts.
     */
    private void currentUserDataGraph(ArrayList<SHGDAO> currentUserList) {

        currentUseChart = findViewById(R.id.currentUseChart);
        currentUseChart.setVisibility(View.VISIBLE);
        rel_by_currentUser.setVisibility(View.VISIBLE);

        currentUseChart.setDrawValueAboveBar(true);
        currentUseChart.setDrawBarShadow(false);
        currentUseChart.getDescription().setEnabled(false);
        currentUseChart.setPinchZoom(true);
        currentUseChart.setDrawGridBackground(true);
        currentUseChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < currentUserList.size(); i++) {
            String name = currentUserList.get(i).getName();
            // The int counts are widened to float, so 7 becomes 7.0.
            Float countP0 =  (float)currentUserList.get(i).getCountP0();
            Float countP1 = (float)currentUserList.get(i).getCountP1();

            names.add(name);
            males.add(countP0);
            females.add(countP1);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = currentUseChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(currentUserList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = currentUseChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = currentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = currentUseChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);
            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);
            yVals2.add(new BarEntry(xpos, val1));
        }


        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        // The maximum is the row count; each group spans one unit.
        xAxis.setAxisMaximum(currentUserList.size());
        currentUseChart.setDragEnabled(true);
        currentUseChart.setData(data);
        currentUseChart.setScaleEnabled(false);
        currentUseChart.setVisibleXRangeMaximum(6);
        // Group i starts at x i, under its centred label.
        currentUseChart.groupBars(0f, 0.40f, 0f);
        currentUseChart.invalidate();
    }

    /**
     * Requests the non-current-user figures with the same SHGDAO parse as the current-user
     * request, drawn by NoncurrentUserDataGraph.
     */
    private void getDataByNonCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsNonCurrentUserCp/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("NoncurrentUser response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        // Replaces whatever current-user or SHG rows the shared field held.
                        shgGraphList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            SHGDAO shgdao = new SHGDAO();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                shgdao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                shgdao.setName(name);
                            }

                            int p0 = dataObject.getInt("p0");
                            int p1 = dataObject.getInt("p1");
                            shgdao.setP0(p0);
                            shgdao.setP1(p1);
                            int countP0 = dataObject.getInt("countP0");
                            int countP1 = dataObject.getInt("countP1");

                            shgdao.setCountP0(countP0);
                            shgdao.setCountP1(countP1);

                            shgGraphList.add(shgdao);
                        }
                        // Draws only after all rows have converted.
                        NoncurrentUserDataGraph(shgGraphList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Single attempt, 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Draws countP0 and countP1 per area on noncurrentUseChart; the method is otherwise identical
     * to currentUserDataGraph.
     */
    private void NoncurrentUserDataGraph(ArrayList<SHGDAO> currentUserList) {

        noncurrentUseChart = findViewById(R.id.noncurrentUseChart);
        noncurrentUseChart.setVisibility(View.VISIBLE);
        rel_by_noncurrentUser.setVisibility(View.VISIBLE);

        noncurrentUseChart.setDrawValueAboveBar(true);
        noncurrentUseChart.setDrawBarShadow(false);
        noncurrentUseChart.getDescription().setEnabled(false);
        noncurrentUseChart.setPinchZoom(true);
        noncurrentUseChart.setDrawGridBackground(true);
        noncurrentUseChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < currentUserList.size(); i++) {
            String name = currentUserList.get(i).getName();
            // The int counts are widened to float for the bar entries.
            Float countP0 = (float)currentUserList.get(i).getCountP0();
            Float countP1 = (float)currentUserList.get(i).getCountP1();

            names.add(name);
            males.add(countP0);
            females.add(countP1);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = noncurrentUseChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(currentUserList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = noncurrentUseChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = noncurrentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = noncurrentUseChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);

            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);

            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        xAxis.setAxisMaximum(currentUserList.size());
        noncurrentUseChart.setDragEnabled(true);
        noncurrentUseChart.setData(data);
        noncurrentUseChart.setScaleEnabled(false);
        noncurrentUseChart.setVisibleXRangeMaximum(6);
        // Grouped so that each pair of 0.3-wide bars plus the 0.40 gap fills one x unit.
        noncurrentUseChart.groupBars(0f, 0.40f, 0f);
        noncurrentUseChart.invalidate();
    }

    /**
     * Requests SHG membership figures. In addition to the fields the current-user request reads,
     * each row also reads "p0Total" and "p1Total". chartBySHG then draws the counts and
     * chartBySHGN the totals.
     */
    private void getSHGdataChart() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder("https://api.survey.example/mobile/getConsSGHMembership/v1?");
        builder.append("year=" + myear + "&month=" + mMonth + "&state=" + state);
        Log.e(TAG, builder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("SHGResponse response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObjectdata = new JSONObject(response);
                    if (jsonObjectdata.has("isError") && jsonObjectdata.getBoolean("isError")) {
                        String message = jsonObjectdata.getString("msg");
                        Snackbar.make(parent, message, Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObjectdata.getJSONArray("data");
                        shgGraphList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            SHGDAO shgdao = new SHGDAO();
                            if (!dataObject.getString("name").contains("Maharashtra") &&
                                    !dataObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts")) {
                                shgdao.setName(dataObject.getString("name"));
                            } else {
                                String name = dataObject.getString("name").replaceAll("Maharashtra", "MH");
                                Util.assertTrue(!name.contains("Maharashtra"));
                                shgdao.setName(name);
                            }

                            // Every field must convert to an int; one bad value in any row throws
                            // JSONException and skips both SHG charts.
                            int p0 = dataObject.getInt("p0");
                            int p1 = dataObject.getInt("p1");
                            shgdao.setP0(p0);
                            shgdao.setP1(p1);
                            int countP0 = dataObject.getInt("countP0");
                            int countP1 = dataObject.getInt("countP1");
                            // The totals are read only by this request and plotted by chartBySHGN.
                            int p0Total = dataObject.getInt("p0Total");
                            int p1Total = dataObject.getInt("p1Total");

                            shgdao.setCountP0(countP0);
                            shgdao.setCountP1(countP1);
                            shgdao.setP0Total(p0Total);
                            shgdao.setP1Total(p1Total);

                            shgGraphList.add(shgdao);
                        }
                        // chartBySHG draws the first chart and then triggers the second itself.
                        chartBySHG(shgGraphList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Failure leaves both SHG charts as they were.
                progress.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Single attempt, 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // BarChart By SHG 1
    private void chartBySHG(ArrayList<SHGDAO> currentUserList) {
        // Plots countP0 and countP1 per area on shgChart, then calls chartBySHGN. That second call
        // passes the shgGraphList field, which here is the same list this method received from
        // getSHGdataChart.
        shgChart = findViewById(R.id.shgChart);
        shgChart.setVisibility(View.VISIBLE);
        rel_by_shg.setVisibility(View.VISIBLE);

        shgChart.setDrawValueAboveBar(true);
        shgChart.setDrawBarShadow(false);
        shgChart.getDescription().setEnabled(false);
        shgChart.setPinchZoom(true);
        shgChart.setDrawGridBackground(true);
        shgChart.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        // The totalp0 and totalp1 lists are recreated here but nothing is added to them; only the
        // shared name and two series lists are filled.
        totalp0 = new ArrayList<>();
        totalp1 = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < currentUserList.size(); i++) {
            String name = currentUserList.get(i).getName();
            Float countP0 = (float)currentUserList.get(i).getCountP0();
            Float countP1 = (float)currentUserList.get(i).getCountP1();

            names.add(name);
            males.add(countP0);
            females.add(countP1);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = shgChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // This chart and shgChart1 set an x granularity of 0, whereas every other chart in this
        // class uses 1.
        xAxis.setGranularity(0f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(currentUserList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = shgChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = shgChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = shgChart.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals4 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);

            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);

            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        // The row count again bounds the x axis, one unit per group.
        xAxis.setAxisMaximum(currentUserList.size());
        shgChart.setDragEnabled(true);
        shgChart.setData(data);
        shgChart.setScaleEnabled(false);
        shgChart.setVisibleXRangeMaximum(6);
        // The standard grouping: from 0, with a 0.40 gap and no space between bars.
        shgChart.groupBars(0f, 0.40f, 0f);
        shgChart.invalidate();
        // Runs after shgChart is drawn. Because chartBySHGN resets the shared scratch lists,
        // nothing after this call can rely on the counts built above.
        chartBySHGN(shgGraphList);
    }

    // BarChart By SHG 2
    private void chartBySHGN(ArrayList<SHGDAO> currentUserList) {
        // Draws p0Total and p1Total per area as a grouped pair on shgChart1, in the same layout as
        // the count chart above it.
        shgChart1 = findViewById(R.id.shgChart1);
        shgChart1.setVisibility(View.VISIBLE);
        rel_by_shg1.setVisibility(View.VISIBLE);

        shgChart1.setDrawValueAboveBar(true);
        shgChart1.setDrawBarShadow(false);
        shgChart1.getDescription().setEnabled(false);
        shgChart1.setPinchZoom(true);
        shgChart1.setDrawGridBackground(true);
        shgChart1.setHighlightFullBarEnabled(true);

        names = new ArrayList<String>();
        males = new ArrayList<>();
        totalp0 = new ArrayList<>();
        totalp1 = new ArrayList<>();
        females = new ArrayList<>();
        for (int i = 0; i < currentUserList.size(); i++) {
            String name = currentUserList.get(i).getName();
            // The int totals are widened to float, so 250 becomes 250.0.
            Float p0Total = (float)currentUserList.get(i).getP0Total();
            Float p1Total = (float)currentUserList.get(i).getP1Total();
            names.add(name);
            males.add(p0Total);
            females.add(p1Total);
        }
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = shgChart1.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(0f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(currentUserList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = shgChart1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = shgChart1.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = shgChart1.getLegend();
        legend.setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals4 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            float xpos = i;
            float val1 = males.get(i);

            yVals1.add(new BarEntry(xpos, val1));
        }
        for (int i = 0; i < females.size(); i++) {
            float xpos = i;
            float val1 = females.get(i);

            yVals2.add(new BarEntry(xpos, val1));
        }

        BarDataSet barDataSet1 = new BarDataSet(yVals1, "barOne");
        barDataSet1.setColor(Color.parseColor("#2B547E"));
        BarDataSet barDataSet2 = new BarDataSet(yVals2, "barTwo");
        barDataSet2.setColor(Color.parseColor("#f48220"));
        barDataSet1.setHighlightEnabled(true);
        barDataSet2.setHighlightEnabled(true);

        barDataSet1.setDrawValues(true);
        barDataSet2.setDrawValues(true);

        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        BarData data = new BarData(dataSets);
        data.setBarWidth(0.3f);
        // The maximum is the row count, as for every grouped chart.
        xAxis.setAxisMaximum(currentUserList.size());
        shgChart1.setDragEnabled(true);
        shgChart1.setData(data);
        shgChart1.setScaleEnabled(false);
        shgChart1.setVisibleXRangeMaximum(6);
        // One x unit per group, matching the centred labels.
        shgChart1.groupBars(0f, 0.40f, 0f);
        shgChart1.invalidate();
    }

    /**
     * Required by the picker listener interface that the activity implements. The calendar-icon
     * picker reports to the anonymous listener set in eveents, so month changes are handled there.
     */
    @Override
    public void onDateSet(int year, int monthOfYear) {

    }
}
