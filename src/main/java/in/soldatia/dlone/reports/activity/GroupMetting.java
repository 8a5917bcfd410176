/*
 * Shows a screen of monthly group-meeting report charts, one report kind at a time, for a chosen
 * month and an optional state filter. The month picker, the state menu and the graph menu write
 * the shared fields myear, mMonth, state and graphFlag. checkFlags then re-runs the fetch method
 * that matches graphFlag. Each fetch sends a Volley GET with the month, year and state as query
 * parameters and session headers. It parses the JSON rows into model lists and hands them to a
 * chart builder that draws an MPAndroidChart bar chart. view() must run first, because it finds
 * the views and sets the default month that every request URL reads.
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
 * Activity that drives the report screen. It declares MonthYearPickerDialog.OnDateSetListener, but
 * the picker it opens gets its own anonymous listener, so the month change is handled inside
 * eveents rather than in the class-level onDateSet.
 */
public class GroupMetting extends AppCompatActivity implements MonthYearPickerDialog.OnDateSetListener {

    /**
     * Log tag built from ConsumerMappingActivity's simple name, so this screen's log lines appear
     * under that activity's tag.
     */
    public static final String TAG = ConsumerMappingActivity.class.getSimpleName();
    /**
     * txt_date shows the selected month as short month name, comma and year. txttime shows the
     * last-updated text from getdatetime. txt_filter and txt_graphs open the state menu and the
     * graph menu.
     */
    private TextView txt_date,txt_filter,txt_graphs,txt_gender_consumer,txttime;
    private ImageView calender_img;
    private ProgressBar progress;
    private CoordinatorLayout parent;
    private Calendar myCalendar;
    /**
     * The rel_consumerMapping_ panels are the nine per-report containers that the visibility
     * methods switch between. The rel_by_ layouts are made visible by a chart builder once its
     * data has arrived.
     */
    private RelativeLayout rel_by_owing,rel_by_tyChart,rel_by_noncurrentUser,rel_by_currentUser,rel_by_YcworkOut,rel_by_everUser,
            rel_by_gender,rel_by_accesibility, rel_by_genderParity,rel_by_genderParity1,rel_filter, rel_consumerMapping_byGender,
            rel_consumerMapping_byaccesibility,rel_consumerMapping_byowing,rel_consumerMapping_tyMobile,
            rel_consumerMapping_everUser,rel_consumerMapping_ycworkOut,rel_consumerMapping_currentUser,rel_consumerMapping_noncurrentUser,
            rel_consumerMapping_byparity;
    private SessionManager sessionManager;
    /**
     * Selects which report checkFlags reloads: 0 gender, 1 parity, 2 YcworkOut, 3 TyChart, 4
     * everUser, 5 owing, 6 accessibility, 7 current user, 8 non-current user. It starts at 0 to
     * match the gender fetch in onCreate.
     */
    private int graphFlag = 0;
    private ArrayList<HVMFCount> genderGraphList;
    /**
     * Scratch lists shared by all chart builders. Despite their names, they hold whatever two
     * series the current chart plots, such as P0/P1 counts or total/month.
     */
    private ArrayList<Float> males;
    private ArrayList<String> names;
    private ArrayList<Float> females;
    private RelativeLayout relcolor;
    BarChart mChart;
    BarChart mChart1;
    BarChart tyMobileChart;
    BarChart YcworkOutChart;
    BarChart currentUseChart;
    BarChart everUserChart;
    BarChart accesibilityChart;
    /**
     * The same field is reassigned by five fetch methods (accessibility, owing, TyChart, everUser,
     * YcworkOut), so it holds only the rows of the latest of those responses.
     */
    private ArrayList<PhoneAccesibility> accesibilityList;

    BarChart noncurrentUseChart;
    BarChart owingChart;

    private TextView txt_gender_consumerr,txt_parity;
  BarChart barbyParity1,barbyParity;

    /**
     * parityList is filled by getdatabyParity and read again by GroupBarParityByCount, which
     * passes it on to the stacked parity chart.
     */
    private ArrayList<ParityDAO> parityList;
    private ArrayList<ParityGraphDAO> parityGraphList;
    /**
     * Filled by both the current-user and the non-current-user fetch, so it holds the rows of
     * whichever responded last.
     */
    private ArrayList<CurrentUser> currentUserList;
    /**
     * myear and mMonth are strings pasted straight into every report URL. mMonth is one-based, "1"
     * to "12". state is "" until a state menu item is picked, and is then sent as the state query
     * value.
     */
    String mMonth,myear,state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before view() runs, because every findViewById in view() reads
        // from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmetting);

        // state is set before any fetch, so the first gender request carries an empty state value
        // rather than the text "null".
        state="";
        // view() must come before getdatabyGender: it finds progress and parent, and it sets myear
        // and mMonth to the previous month, all of which the fetch reads.
        view();
        setupToolbar();
        // First load uses graphFlag's default of 0, so the gender report is shown without the user
        // picking a graph.
        getdatabyGender();
        // Listeners are attached last, so no menu or picker callback can fire before the fields
        // they read are set.
        eveents();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow does something here. Every item, handled or not, returns
        // true, so the menu event is treated as consumed.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return true;
    }
    /**
     * Wires the three controls. The calendar icon changes the month, the filter text changes the
     * state, and the graphs text changes graphFlag and the visible panel. The first two only
     * change query fields and call checkFlags. The third also swaps panels and fetches directly.
     */
    private void eveents() {
        calender_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Calendar is taken on each click, so the picker opens on the current month.
                // The screen's default, set in view(), is the previous month.
                myCalendar = Calendar.getInstance();
                int month = myCalendar.get(Calendar.MONTH);
                int mYear = myCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and the picker is given that zero-based month as
                // its starting value.
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment.getInstance(month,mYear);
                dialogFragment.show(getSupportFragmentManager(), null);
                // The listener is attached after show(). The dialog cannot report a date before
                // the user acts, so the order does not lose a callback.
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // Only the later assignments survive. myear is the picked year, and mMonth
                        // is monthOfYear + 1, so a zero-based 2 becomes "3" in the request.
                        myear=String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);
                        // Builds "year-month" with a one-based month and no zero padding, for
                        // example year + "-3". The yyyy-MM pattern below still parses that as the
                        // third month.
                        String date = year + "-" + (monthOfYear + 1) ;
                        myear=String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear+1);
                        txt_date.setText(date);
                        // The label is first set to the raw "year-month" text and then replaced by
                        // the reformatted one. The round trip through Date exists only to render
                        // the short month name.
                        SimpleDateFormat sdfSource = new SimpleDateFormat(
                                "yyyy-MM");
                        Date date1 = null;
                        try {
                            date1 = sdfSource.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdfDestination = new SimpleDateFormat(
                                "MMM , yyyy");
                        String formattedDate = sdfDestination.format(date1);
                        txt_date.setText(formattedDate);
                        // Reloads whichever report graphFlag currently names. The visible panel is
                        // not switched, because the month change keeps the same report.
                        checkFlags();
                    }
                });
            }
        });
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to txt_filter so the state menu drops down from the filter label.
                PopupMenu popup = new PopupMenu(GroupMetting.this, txt_filter);

                //Inflating the Popup using xml file

                popup.getMenuInflater()
                        .inflate(R.menu.state_menu, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only these two ids change state. Any other id from state_menu leaves
                        // state as it was and triggers no fetch. Each pick reloads the current
                        // report through checkFlags.
                        switch (item.getItemId()) {
                            case R.id.bihar:
                                state = "bihar";

                                checkFlags();
                                break;
                            case R.id.maharashtra:
                                state = "maharashtra";
                                checkFlags();
                                break;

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
                // Graph menu anchored to txt_graphs. Each item sets graphFlag, shows that report's
                // panel and fetches its data.
                PopupMenu popup = new PopupMenu(GroupMetting.this, txt_graphs);

                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.groupmetting, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case has three steps in a fixed order. Setting graphFlag first lets
                        // a later month or state change reload the same report. The visibility
                        // call hides the other panels before the fetch. The ids do not follow the
                        // report names, for example ycworkOut selects flag 5, which draws the
                        // owing chart. The numbers here must stay in step with checkFlags.
                        switch (item.getItemId()) {

                            case R.id.bygendergrmtng:
                                graphFlag=0;
                                visibilityByGender();
                                getdatabyGender();
                                break;


                            case R.id.byParitygrmtng:
                                graphFlag=1;
                                visibilityByParity();
                                getdatabyParity();
                                break;

                            case R.id.ycworkoutput:
                                graphFlag=2;
                                visibilityYcworkOutput();
                                getdataYcworkOut();
                                break;

                            case R.id.uniqueworkoutput:
                                graphFlag=3;
                                visibilityByTyChart();
                                getgenderByTyChart();
                                break;
                            case R.id.nonuserCons:
                                graphFlag=4;
                                visibilityByeverUserChart();
                                getgenderByEverUser();
                                break;
                            case R.id.ycworkOut:
                                graphFlag=5;
                                visibilityByOwing();
                                getgenderByOwing();
                                break;
                            case R.id.byparity:
                                graphFlag = 6;
                                visibilityByAccesibility();
                                getgenderAccesibility();
                                break;
                            case R.id.currentUser:
                                graphFlag=7;
                                visibilityByCurrentuser();
                                getDataByCurrentUser();
                                break;
                            case R.id.noncurrentUser:
                                graphFlag=8;
                                visibilityByNonCurrentuser();
                                getDataByNonCurrentUser();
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
     * Each visibility method sets all nine rel_consumerMapping_ panels: eight to GONE and its own
     * to VISIBLE. GONE removes a panel from layout, so only the chosen report takes space. Adding
     * a tenth panel means adding a line to every one of these methods.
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
     * Used when the gender report is picked from the menu. On first launch no visibility method
     * runs, so the panels keep the visibility set by the layout.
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

    /**
     * Shows the parity panel, which holds both the count chart and the stacked percentage chart
     * drawn by the parity builders.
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
        rel_consumerMapping_byparity.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the current-user panel for report 7.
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
     * Shows the YcworkOut panel, paired with getdataYcworkOut under flag 2.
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
     * Shows the everUser panel, paired with getgenderByEverUser under flag 4.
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
     * Shows the tyMobile panel, paired with getgenderByTyChart under flag 3.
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
     * Shows the owing panel, paired with getgenderByOwing under flag 5.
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
     * Shows the accessibility panel, paired with getgenderAccesibility under flag 6.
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
     * Dispatches a reload on graphFlag. The tests are independent ifs on distinct values, so at
     * most one fetch runs. A value outside 0 to 8 fetches nothing. Panel visibility is left as the
     * graph menu set it.
     */
    private void checkFlags() {
        if (graphFlag==0)
        {
            getdatabyGender();
        }
        if (graphFlag==1)
        {
            getdatabyParity();
        }
        if (graphFlag==2)
        {
            getdataYcworkOut();
        }
        if (graphFlag==3)
        {
            getgenderByTyChart();
        }
        if (graphFlag==4)
        {
            getgenderByEverUser();
        }
        if (graphFlag==5)
        {
            getgenderByOwing();
        }
        if (graphFlag==6)
        {
            getgenderAccesibility();
        }
        if(graphFlag==7)
        {
            getDataByCurrentUser();
        }
        if(graphFlag==8)
        {
            getDataByNonCurrentUser();
        }

    }
    /**
     * Required by the implemented interface. It is empty because the picker reports to the
     * anonymous listener in eveents instead.
     */
    @Override
    public void onDateSet(int year, int monthOfYear) {
    }


    /**
     * Finds views, fixes the two chart titles, creates the session manager, sets the default month
     * to the previous calendar month and starts the last-updated request. Everything the fetch
     * methods read is ready once this returns.
     */
    private void view() {
        parent = findViewById(R.id.parent);
        progress = findViewById(R.id.progress);
        relcolor=findViewById(R.id.id_colors_rel);
        txt_gender_consumer=findViewById(R.id.txt_gender_consumer);
        rel_by_gender=findViewById(R.id.rel_by_gender);
        rel_by_accesibility=findViewById(R.id.rel_by_accesibility);
        rel_consumerMapping_byowing=findViewById(R.id.rel_consumerMapping_byowing);
        rel_by_owing=findViewById(R.id.rel_by_owing);
        rel_by_tyChart=findViewById(R.id.rel_by_tyChart);
        txt_gender_consumerr=findViewById(R.id.txt_gender_consumerr);
        txt_parity=findViewById(R.id.txt_parity);
        // These titles are set once here, and nothing else in the class changes them.
        txt_gender_consumerr.setText("Group Meeting by Gender");
        txt_parity.setText("Group Meeting by Parity in Percentage");
        rel_consumerMapping_tyMobile=findViewById(R.id.rel_consumerMapping_tyMobile);
        rel_consumerMapping_everUser=findViewById(R.id.rel_consumerMapping_everUser);
        rel_consumerMapping_ycworkOut=findViewById(R.id.rel_consumerMapping_ycworkOut);
        rel_consumerMapping_currentUser=findViewById(R.id.rel_consumerMapping_currentUser);
        rel_consumerMapping_noncurrentUser=findViewById(R.id.rel_consumerMapping_noncurrentUser);
        rel_by_noncurrentUser=findViewById(R.id.rel_by_noncurrentUser);
        rel_by_currentUser=findViewById(R.id.rel_by_currentUser);
        rel_by_YcworkOut=findViewById(R.id.rel_by_YcworkOut);
        rel_by_everUser=findViewById(R.id.rel_by_everUser);
        rel_by_genderParity1=findViewById(R.id.rel_by_genderParity1);

        txt_date=findViewById(R.id.txt_start);
        calender_img=findViewById(R.id.time_end);
        txt_filter=findViewById(R.id.txt_filter);
        txt_graphs=findViewById(R.id.txt_graphs);

        // Created before any request is queued, because each request's getHeaders reads the token
        // and language from it when Volley sends it.
        sessionManager = new SessionManager(this);

        rel_consumerMapping_byparity=findViewById(R.id.rel_consumerMapping_byparity);

        rel_consumerMapping_byGender=findViewById(R.id.rel_consumerMapping_byGender);
        rel_consumerMapping_byaccesibility=findViewById(R.id.rel_consumerMapping_byaccesibility);
        rel_filter=findViewById(R.id.rel_filter);
        // Going back one month rolls the year as well. In a January run, Calendar.MONTH becomes 11
        // of the previous year, so mMonth becomes "12" and myear the previous year.
        myCalendar= Calendar.getInstance();
        myCalendar.add(Calendar.MONTH, -1);
        int month = myCalendar.get(Calendar.MONTH);
        int mYear = myCalendar.get(Calendar.YEAR);
        myear=String.valueOf(mYear);
        // Calendar months are zero-based and the API month is one-based, so 1 is added. Zero-based
        // 11 is sent as "12".
        mMonth=String.valueOf(month+1);
        String date = mYear + "-" + (month + 1) ;
        // Same yyyy-MM parse and "MMM , yyyy" format as the picker callback, so the default label
        // matches one set by the picker.
        SimpleDateFormat sdfSource = new SimpleDateFormat(
                "yyyy-MM");
        Date date1 = null;
        try {
            date1 = sdfSource.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdfDestination = new SimpleDateFormat(
                "MMM , yyyy");
        String formattedDate = sdfDestination.format(date1);
        txt_date.setText(formattedDate);
        txttime=findViewById(R.id.txttime);
        // Fired once per activity creation. The last-updated date does not depend on the chosen
        // month or state, so checkFlags never repeats it.
        getdatetime();
    }

    /**
     * Fetches the date shown as "Last updated date:". It uses the same headers and retry policy as
     * the report fetches, but shows no progress bar and no message on a network failure.
     */
    private void getdatetime() {
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getGroupMeetingDate/v1");
        Log.e(TAG, url.toString());

        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("genderGraph response", response);
                        try {
                            JSONObject obj = new JSONObject(response);

                            // A response with isError true shows the server's msg. When isError is
                            // missing or false, the body is read as report data.
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {

                                JSONArray data = obj.getJSONArray("data");

                                // Every element that has a groupMeeting key overwrites txttime, so
                                // with several such elements the last one wins. With none, the
                                // text stays as the layout set it.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);
                                    if (tmpObj.has("groupMeeting")){
                                        String date=tmpObj.getString("groupMeeting");
                                        txttime.setText("Last updated date: "+date);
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
                // A failed request is only printed. The last-updated line keeps its layout text.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                // The language id is concatenated with "" to turn it into the string that a header
                // map needs.
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        // Volley policy: 30000 ms timeout, zero retries, backoff multiplier 0. A slow server
        // therefore produces one error callback after 30 seconds, with no repeat request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        // Queued on the application-wide Volley queue from AppController. The response callbacks
        // run later, on the main thread, where they update views.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new SessionManager is made on every resume. Headers built after returning to the
        // screen come from a fresh instance, not the one from view().
        sessionManager = new SessionManager(this);
    }

    /**
     * Gender report (flag 0): requests the rows, keeps them only when there are more than five,
     * and passes them to GroupBarChart. GroupBarChart draws the grouped chart and then the stacked
     * percentage chart.
     */
    private void getdatabyGender() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getGMByGender/v1?");
        // Query order is year, month, state, for example year=…&month=3&state=bihar. The values
        // are not URL-encoded, and an empty state gives "&state=" with nothing after it.
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("hvgender response", response);
                        // The progress bar is hidden before parsing, so it goes away on both the
                        // success path and the isError path.
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // More than five rows are required. A response with 5 rows or
                                // fewer shows "no data found" and leaves the previous chart on
                                // screen. Six rows are drawn.
                                if(data.length()>5)
                                {

                                    genderGraphList = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject tmpObj = data.getJSONObject(i);

                                        HVMFCount hvmfCount = new HVMFCount();
                                        // replaceAll is case-sensitive and treats "Maharashtra" as
                                        // a plain regex with no special characters. "Maharashtra 5
                                        // Districts" becomes "MH 5 Districts". A name that matches
                                        // only through equalsIgnoreCase in another case, such as
                                        // all lower case, passes through with no replacement.
                                        if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                        {
                                            String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                            // The shortened name is required to hold no remaining
                                            // "Maharashtra", wherever the word appeared.
                                            Util.assertTrue(!name.contains("Maharashtra"));
                                            hvmfCount.setName(name);
                                        }else {
                                            hvmfCount.setName(tmpObj.getString("name"));
                                        }

                                        // Each of the four numbers falls back to "0" when its key
                                        // is missing or JSON null. The chart's Float.valueOf then
                                        // always gets a string, and a missing value draws a
                                        // zero-height bar.
                                        if (tmpObj.has("male") && !tmpObj.isNull("male"))
                                            hvmfCount.setMale(tmpObj.getString("male"));
                                        else
                                            hvmfCount.setMale("0");

                                        if (tmpObj.has("female") && !tmpObj.isNull("female"))
                                            hvmfCount.setFemale(tmpObj.getString("female"));
                                        else
                                            hvmfCount.setFemale("0");
                                        if (tmpObj.has("countMale") && !tmpObj.isNull("countMale"))
                                            hvmfCount.setCountMale(tmpObj.getString("countMale"));
                                        else
                                            hvmfCount.setCountMale("0");
                                        if (tmpObj.has("countFemale") && !tmpObj.isNull("countFemale"))
                                            hvmfCount.setCountFemale(tmpObj.getString("countFemale"));
                                        else
                                            hvmfCount.setCountFemale("0");

                                        genderGraphList.add(hvmfCount);
                                    }
                                    // The whole list is built before drawing, so a JSONException
                                    // in any row stops the chart from being drawn, and the
                                    // previous one stays.
                                    GroupBarChart(genderGraphList);
                                }else
                                {
                                    Snackbar.make(parent, "no data found", Snackbar.LENGTH_LONG).show();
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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void setupToolbar() {
        // The toolbar needs its title and color before setSupportActionBar. Setting it as the
        // action bar is what lets onOptionsItemSelected receive the home arrow.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Group Meeting");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if the theme supplies no action bar, instead of a later
        // null dereference.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    //.......................................................BAR CHART BY GENDER...............................

    public void GroupBarChart(ArrayList<HVMFCount> list) {
        // Draws the gender report as two bars per row, male and female side by side, on bar_chart.
        // It then hands the same rows and labels to MultipalColor, which draws a stacked version
        // on bar_chart1.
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
        // New lists on each call, so values from an earlier chart or an earlier month do not pile
        // up.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Reads the male and female fields, not countMale or countFemale. Each must be a
            // numeric string; Float.valueOf throws NumberFormatException otherwise. The "0"
            // defaults from the fetch always parse.
            Float male = Float.valueOf(list.get(i).getMale());
            Float female = Float.valueOf(list.get(i).getFemale());
            names.add(name);
            males.add(male);
            females.add(female);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = mChart.getXAxis();
        // Centered labels sit midway between grid lines. Combined with groups spanning i to i+1,
        // label i lands under the middle of group i.
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        // The x range is fixed from 0 to the row count, so 8 rows give an axis of 0 to 8 with one
        // unit per group.
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        // Labels are looked up by index, so x position i shows labels[i]. An index outside the
        // array gets an empty label from IndexAxisValueFormatter.
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        // Granularity 1 keeps the y labels on whole numbers. Ten labels are requested, and the
        // chart spreads them over the data range from 0.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is drawn. The legend is off because set1 and set2 carry only the
        // internal labels "barOne" and "barTwo".
        rightAxis.setEnabled(false);
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
        // Every chart method replaces the shared names, males and females fields, so those fields
        // hold only the values of the most recently drawn chart.
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        List<Float> keys = new ArrayList<Float>();
        // Entry i of both sets uses x = i. groupBars later moves the bars apart inside each group,
        // so the raw x values only fix the order.
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        // set1 holds the male values and set2 the female values. The same two colors appear in
        // getColors, so both gender charts color the sexes alike.
        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        // Each bar shows its own value as text.
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        // setVisibleXRangeMaximum works on the data already set, so it follows setData. With
        // scaling off, the user cannot zoom out past six groups.
        mChart.setData(data);
        mChart.setScaleEnabled(false);
        // At most six groups fit on screen. With 9 rows, three more are reached by dragging along
        // x.
        mChart.setVisibleXRangeMaximum(6f);
        // Group layout: with bar width 0.3, bar space 0 and group space 0.4, each group spans 2 ×
        // (0.3 + 0) + 0.4 = 1.0 x units. Starting at fromX 0, group i fills the interval i to i+1.
        // That matches granularity 1, axis minimum 0 and axis maximum list.size(), and the
        // centered labels then sit under their pair of bars. If the bar width, either space or the
        // number of data sets changes without keeping this sum at 1.0, bars drift away from their
        // labels. groupBars needs data on the chart, so it must follow setData.
        mChart.groupBars(0, 0.4f, 0);
        mChart.invalidate();
        // The label array built here is passed on, so the stacked chart shows the same names in
        // the same order.
        MultipalColor(list, labels);
    }

    /**
     * Draws one stacked bar per row on bar_chart1, with male at the bottom and female on top,
     * against a fixed 0–100 y axis with a legend. The first call creates the data set, and later
     * calls only swap its values.
     */
    public void MultipalColor(ArrayList<HVMFCount> list,final String[] labels) {

        // The container of both gender charts becomes visible only once data has arrived and a
        // chart is being drawn.
        rel_by_gender.setVisibility(View.VISIBLE);


        mChart1.getDescription().setEnabled(false);

        // Per-bar value text is drawn only while fewer than 60 entries are visible. With the
        // window of six set below, that limit is not reached.
        mChart1.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart1.setPinchZoom(false);

        mChart1.setDrawGridBackground(true);

        // A shadow fills each bar's full height behind the stack. setDrawValueAboveBar(false) puts
        // the value text inside the segments, which is why the white text color is used below.
        mChart1.setDrawBarShadow(true);
        mChart1.setDrawValueAboveBar(false);
        // A tap highlights the whole stacked bar, not only the segment touched.
        mChart1.setHighlightFullBarEnabled(true);


        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The y axis is fixed at 0 to 100 whatever the data holds. Stacks whose sum goes past 100
        // reach beyond the top label.
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // Line add at the base of the graph
        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        mChart1.setFitBars(true);

        // Bars grow upward over 2500 ms each time the method runs.
        mChart1.animateY(2500);
        // The right axis, configured just above, is disabled here, so only its earlier settings
        // are stored and nothing is drawn for it.
        mChart1.getAxisRight().setEnabled(false);
        mChart1.getAxisLeft().setEnabled(true);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        // The later call wins, so vertical grid lines are drawn.
        xAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1);
        // There is no centering here, unlike the grouped chart. Each single stacked bar sits on x
        // = i, so label i falls directly under it.
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        // The legend is kept here, unlike the grouped charts. It lists the stack labels Male and
        // Female from the data set.
        Legend legend = mChart1.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //BOTTOM, CENTER, TOP
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT); //LEFT, CENTER, RIGHT
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//VERTICAL
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();

        // Each entry stacks two values at x = i. The array order sets drawing order, so male is
        // the lower segment. The drawable is attached, but the new-set branch turns icon drawing
        // off.
        for (int i = 0; i < list.size(); i++) {

            float male = Float.parseFloat(list.get(i).getMale());
            float female=Float.parseFloat(list.get(i).getFemale());

            values.add(new BarEntry(i, new float[]{male,female}, getResources().getDrawable(R.drawable.ic_payment_failed)));

        }

        BarDataSet set1;

        // On later loads the first data set is kept and only its values are replaced, so its
        // colors, stack labels and text settings carry over. Both notify calls are needed: the
        // first recalculates the data's min and max, the second the chart's axes.
        if (mChart1.getData() != null && mChart1.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart1.getData().notifyDataChanged();
            mChart1.notifyDataSetChanged();
        } else {
            // First load only. The empty label keeps the data set's name out of the legend, so
            // only the stack labels show.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // getColors returns exactly two colors, one per stack value. A third stack value would
            // need a third color.
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            set1.setStackLabels(new String[]{ "Male","Female" });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // White, 13-point value text, drawn inside the segments as set above.
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            // Bar width 0.3 of one x unit. With no grouping, each bar is centered on its integer
            // x.
            data.setBarWidth(0.3f);
            mChart1.setData(data);
        }

        xAxis.setAxisMaximum(list.size());



        // Scaling is on for this chart, unlike the grouped chart above, so the user can zoom the
        // stacked chart.
        mChart1.setScaleEnabled(true);
        mChart1.setVisibleXRangeMaximum(6);

        mChart1.invalidate();

        // setFitBars and invalidate are repeated after the first invalidate. The final invalidate
        // redraws with the fitted x range.
        mChart1.setFitBars(true); // Make the x-axis fit exactly all bars

        mChart1.invalidate(); // refresh
    }
    /**
     * Returns one color per stack value. The two colors match set1 and set2 of the grouped charts,
     * so male or P0 and female or P1 share colors across both chart kinds.
     */
    private int[] getColors() {

        //this will return us an array of colors for stack bar.
        //make sure the colors match the no of stacks set
        int stacksize = 2;

        // have as many colors as stack-values per entry
        int[] colors = new int[stacksize];
        int[] colors1 = {
                Color.parseColor("#2B547E"),
                Color.parseColor("#f48220")
        };
        // Copies exactly stacksize entries. colors1 must hold at least that many, or arraycopy
        // throws IndexOutOfBoundsException.
        System.arraycopy(colors1, 0, colors, 0, stacksize);
        return colors;
    }

    //...................................................getdatabyParity
    private void getdatabyParity() {
        // Parity report (flag 1): same request and header pattern as the gender fetch. It keeps
        // rows only when there are more than five, then draws the count chart, which in turn draws
        // the stacked percentage chart.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getGMByParity/v1?");
        // Same year, month and state query as the other reports. Only the path differs.
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("hvparity response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");
                                // parityList is replaced before the length check, so even a
                                // rejected response of five rows or fewer empties the field.
                                parityList = new ArrayList<>();

                                // The same threshold as gender: 5 rows or fewer shows "No data
                                // found", and the existing charts stay as they were.
                                if(data.length()>5)
                                {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject tmpObj = data.getJSONObject(i);
                                        ParityDAO parityDAO = new ParityDAO();

                                        if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                        {
                                            String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                            Util.assertTrue(!name.contains("Maharashtra"));
                                            parityDAO.setName(name);
                                        }else {
                                            parityDAO.setName(tmpObj.getString("name"));
                                        }
                                        // p0 and p1 feed the stacked chart, and countP0 and
                                        // countP1 feed the grouped chart. Each defaults to "0"
                                        // when the key is missing or null.
                                        if (tmpObj.has("p0") && !tmpObj.isNull("p0"))
                                            parityDAO.setP0(tmpObj.getString("p0"));
                                        else
                                            parityDAO.setP0("0");

                                        if (tmpObj.has("p1") && !tmpObj.isNull("p1"))
                                            parityDAO.setP1(tmpObj.getString("p1"));
                                        else
                                            parityDAO.setP1("0");
                                        if (tmpObj.has("countP0") && !tmpObj.isNull("countP0"))
                                            parityDAO.setCountP0(tmpObj.getString("countP0"));
                                        else
                                            parityDAO.setCountP0("0");
                                        if (tmpObj.has("countP1") && !tmpObj.isNull("countP1"))
                                            parityDAO.setCountP1(tmpObj.getString("countP1"));
                                        else
                                            parityDAO.setCountP1("0");

                                        parityList.add(parityDAO);
                                    }
                                    // The local list is passed here, and the builder later reads
                                    // the same list again through the parityList field.
                                    GroupBarParityByCount(parityList);
                                }else
                                {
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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws P0 and P1 counts as paired bars on barbyParity1, using the same grouped layout as the
     * gender chart. It then draws the stacked percentage chart.
     */
    private void GroupBarParityByCount(ArrayList<ParityDAO> list) {
        barbyParity1=findViewById(R.id.barbyParity1);
        // The field found in view() is looked up again here. Both lookups return the same view.
        rel_by_genderParity1=findViewById(R.id.rel_by_genderParity1);
        rel_by_genderParity1.setVisibility(View.VISIBLE);
        barbyParity1.setVisibility(View.VISIBLE);
        barbyParity1.setDrawBarShadow(false);
        barbyParity1.getDescription().setEnabled(false);
        barbyParity1.setPinchZoom(false);
        barbyParity1.setDrawGridBackground(true);
        // names is reset here and then only appended to by GroupBarParityChart, so the order of
        // these two builders matters for the labels.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // countP0 and countP1 go into the lists named males and females, so set1 holds P0 and
            // set2 holds P0's partner P1.
            Float countP0 = Float.valueOf(list.get(i).getCountP0());
            Float countP1 = Float.valueOf(list.get(i).getCountP1());
            names.add(name);
            males.add(countP0);
            females.add(countP1);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = barbyParity1.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        // Axis from 0 to the row count with centered labels, matching groups that span i to i+1.
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        YAxis leftAxis = barbyParity1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barbyParity1.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = barbyParity1.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        List<Float> keys = new ArrayList<Float>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        // Data first, then the visible range, then grouping. The last two both need data on the
        // chart.
        barbyParity1.setData(data);
        barbyParity1.setScaleEnabled(false);
        barbyParity1.setVisibleXRangeMaximum(6f);
        // Same geometry as the gender chart: 2 × 0.3 + 0.4 = 1.0 x units per group.
        barbyParity1.groupBars(0, 0.4f, 0);
        barbyParity1.invalidate();
        // The field parityList is the same list getdatabyParity passed in as list, so both
        // parity charts draw the same rows.
        GroupBarParityChart(parityList);
    }


    /**
     * Draws one stacked bar per row on barbyParity from the p0 and p1 percentages, against a fixed
     * 0–100 axis with legend labels P0 and P1. Like MultipalColor, it reuses its data set after
     * the first load.
     */
    private void GroupBarParityChart(ArrayList<ParityDAO> list) {
        barbyParity=findViewById(R.id.barbyParity);
        rel_by_genderParity=findViewById(R.id.rel_by_genderParity);
        // names still holds the rows added by GroupBarParityByCount, so for n rows the label array
        // has 2n entries. Indices 0 to n−1 are still this list's names in order, and the axis only
        // reaches n, so bar i gets its own name.
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            names.add(name);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        // The container becomes visible only once the chart is being drawn.
        rel_by_genderParity.setVisibility(View.VISIBLE);


        barbyParity.getDescription().setEnabled(false);
        barbyParity.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        barbyParity.setPinchZoom(false);

        barbyParity.setDrawGridBackground(true);

        barbyParity.setDrawBarShadow(true);
        // Value text goes inside the stacked segments, and full-bar highlight selects the whole
        // stack on tap.
        barbyParity.setDrawValueAboveBar(false);
        barbyParity.setHighlightFullBarEnabled(true);


        YAxis leftAxis = barbyParity.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // Fixed 0–100 range, the same as the gender stacked chart, regardless of the row values.
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // Line add at the base of the graph
        YAxis rightAxis = barbyParity.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // Fit bars is set here and again after setData. The later call is the one applied to the
        // loaded data.
        barbyParity.setFitBars(true);

        barbyParity.animateY(2500);
        // The right axis is disabled, so its settings just above have no visible effect.
        barbyParity.getAxisRight().setEnabled(false);
        barbyParity.getAxisLeft().setEnabled(true);

        XAxis xAxis = barbyParity.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1);
        // No centering, so label i sits under the single stacked bar at x = i.
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend legend = barbyParity.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //BOTTOM, CENTER, TOP
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT); //LEFT, CENTER, RIGHT
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//VERTICAL
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            // p0 and p1 must be numeric strings. The fetch puts "0" in place of a missing value,
            // which parses to a zero-height segment.
            float p0 = Float.parseFloat(String.valueOf(list.get(i).getP0()));
            float p1=Float.parseFloat(String.valueOf(list.get(i).getP1()));

            // P0 is the lower segment and P1 the upper. Icons are attached but not drawn, because
            // the new set turns icons off.
            values.add(new BarEntry(i, new float[]{p0,p1}, getResources().getDrawable(R.drawable.ic_payment_failed)));

        }

        BarDataSet set1;

        // Later loads replace only the values of data set 0. Stack labels, colors and text
        // settings from the first load stay.
        if (barbyParity.getData() != null && barbyParity.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barbyParity.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barbyParity.getData().notifyDataChanged();
            barbyParity.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            // These labels fill the legend. The set's own label is empty, so nothing else is
            // listed.
            set1.setStackLabels(new String[]{ "P0","P1"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.3f);
            barbyParity.setData(data);
        }

        xAxis.setAxisMaximum(list.size());

        // Scaling is enabled, and the visible range caps the default view at six bars.
        barbyParity.setScaleEnabled(true);
        barbyParity.setVisibleXRangeMaximum(6);

        barbyParity.setFitBars(true); // Make the x-axis fit exactly all bars

        barbyParity.invalidate(); // refresh
    }

    /**
     * Accessibility report (flag 6): requests rows and draws total and month as paired bars. There
     * is no minimum row count here, unlike gender and parity.
     */
    private void getgenderAccesibility() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getConsAccByGender/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("parityGraph response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // Replaced on each successful parse. The owing, TyChart, everUser
                                // and YcworkOut fetches write the same field.
                                accesibilityList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    PhoneAccesibility accesibility = new PhoneAccesibility();

                                    // Same Maharashtra shortening as the other reports, so long
                                    // state names fit under the bars.
                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));

                                        accesibility.setName(name);
                                    }else {

                                        accesibility.setName(tmpObj.getString("name"));
                                    }

                                    // total and month are read with getString and no default. A
                                    // row missing either key throws JSONException, which aborts
                                    // the whole response and shows "Could not read the report
                                    // data".
                                    accesibility.setTotal(tmpObj.getString("total"));
                                    accesibility.setMonth(tmpObj.getString("month"));

                                    accesibilityList.add(accesibility);
                                }
                                // An empty data array still reaches the chart builder, which then
                                // draws a chart with no bars and an x range of 0 to 0.
                                GroupBarAccesibilityChart(accesibilityList);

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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws total and month for each row as paired bars on accesibilityChart. It uses the grouped
     * layout of the gender chart, with drag enabled and zoom off.
     */
    private void GroupBarAccesibilityChart(ArrayList<PhoneAccesibility> list) {
        accesibilityChart=findViewById(R.id.accesibilityChart);
        accesibilityChart.setVisibility(View.VISIBLE);
        rel_by_accesibility.setVisibility(View.VISIBLE);
        // Value text is drawn above each bar, because these grouped charts have no stacks to put
        // text inside.
        accesibilityChart.setDrawValueAboveBar(true);
        accesibilityChart.setDrawBarShadow(false);
        accesibilityChart.getDescription().setEnabled(false);
        // Pinch zoom is turned on, but setScaleEnabled(false) later turns off all scaling, so the
        // chart only drags.
        accesibilityChart.setPinchZoom(true);
        accesibilityChart.setDrawGridBackground(true);
        accesibilityChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // total goes to the males list and month to the females list, so set1 shows total and
            // set2 shows month.
            Float total = Float.valueOf(list.get(i).getTotal());
            Float month = Float.valueOf(list.get(i).getMonth());
            names.add(name);
            males.add(total);
            females.add(month);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = accesibilityChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        // Centering and granularity are applied a second time, with the same effect as the earlier
        // calls.
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = accesibilityChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = accesibilityChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = accesibilityChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        List<Float> keys = new ArrayList<Float>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        // Drag is needed to reach groups past the six shown, because scaling stays off.
        accesibilityChart.setDragEnabled(true);
        accesibilityChart.setData(data);
        accesibilityChart.setScaleEnabled(false);
        accesibilityChart.setVisibleXRangeMaximum(6f);
        // Groups span 2 × 0.3 + 0.4 = 1.0 units, so group i fills i to i+1 and sits under label i
        // on the 0 to n axis.
        accesibilityChart.groupBars(0, 0.4f, 0);
        accesibilityChart.invalidate();
    }

    //...................................................getgenderByOwing

    private void getgenderByOwing() {
        // Owing report (flag 5): the same request and parse as the accessibility report, from
        // another endpoint, drawn on owingChart.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getConsMapOwnGender/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("parityGraph response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // The shared accessibility list is reused for owing rows, with the
                                // same total and month fields.
                                accesibilityList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    PhoneAccesibility accesibility = new PhoneAccesibility();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));
                                        accesibility.setName(name);

                                    }else {

                                        accesibility.setName(tmpObj.getString("name"));
                                    }

                                    // Again no defaults. A missing or null total or month in any
                                    // row drops the whole response into the JSON error message.
                                    accesibility.setTotal(tmpObj.getString("total"));
                                    accesibility.setMonth(tmpObj.getString("month"));

                                    accesibilityList.add(accesibility);
                                }
                                // As with accessibility, there is no minimum row count, so any
                                // number of rows, including none, is drawn.
                                GroupBarOwingChart(accesibilityList);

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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws the owing rows as total/month bar pairs on owingChart. The settings are the same as
     * the accessibility chart, so a layout change usually has to be made in both.
     */
    private void GroupBarOwingChart(ArrayList<PhoneAccesibility> list) {
        owingChart=findViewById(R.id.owingChart);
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
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Both values must parse as floats. The fetch stores raw strings here, with no "0"
            // fallback.
            Float total = Float.valueOf(list.get(i).getTotal());
            Float month = Float.valueOf(list.get(i).getMonth());
            names.add(name);
            males.add(total);
            females.add(month);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = owingChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = owingChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = owingChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = owingChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        // One entry per row in each set, both at x = i, so the two sets always have the same
        // length.
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        owingChart.setDragEnabled(true);
        owingChart.setData(data);
        // Scaling is off, so with more than six rows the only way to see the rest is to drag.
        owingChart.setScaleEnabled(false);
        owingChart.setVisibleXRangeMaximum(6f);
        // Group width is 2 × 0.3 + 0.4 = 1.0, matching the axis maximum of list.size().
        owingChart.groupBars(0, 0.4f, 0);
        owingChart.invalidate();
    }
    //...................................................getgenderByTyChart

    private void getgenderByTyChart() {
        // TyChart report (flag 3): same request as the other total/month reports. Here a missing
        // or null total or month becomes "0" instead of failing the parse.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getGMuniqueWorkOutput/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("currentUser response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // The shared list is filled with TyChart rows, replacing any
                                // earlier report's rows.
                                accesibilityList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    PhoneAccesibility accesibility = new PhoneAccesibility();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));
                                        accesibility.setName(name);

                                    }else {

                                        accesibility.setName(tmpObj.getString("name"));
                                    }

                                    // Defaults to "0" for absent or null values, so one incomplete
                                    // row draws a zero bar instead of rejecting the whole
                                    // response.
                                    if (tmpObj.has("total") && !tmpObj.isNull("total"))
                                        accesibility.setTotal(tmpObj.getString("total"));
                                    else
                                        accesibility.setTotal("0");
                                    if (tmpObj.has("month") && !tmpObj.isNull("month"))
                                        accesibility.setMonth(tmpObj.getString("month"));
                                    else
                                        accesibility.setMonth("0");
                                    accesibilityList.add(accesibility);
                                }
                                // Drawn with no minimum row count.
                                makeTyChart(accesibilityList);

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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws TyChart total/month pairs on tyMobileChart, with the grouped layout, drag enabled and
     * scaling off.
     */
    private void makeTyChart(ArrayList<PhoneAccesibility> list) {
        tyMobileChart=findViewById(R.id.tyMobileChart);
        tyMobileChart.setVisibility(View.VISIBLE);
        // Chart and container are both made visible here, after data has arrived.
        rel_by_tyChart.setVisibility(View.VISIBLE);
        tyMobileChart.setDrawValueAboveBar(true);
        tyMobileChart.setDrawBarShadow(false);
        tyMobileChart.getDescription().setEnabled(false);
        tyMobileChart.setPinchZoom(true);
        tyMobileChart.setDrawGridBackground(true);
        tyMobileChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // The "0" defaults from the fetch guarantee that a parseable string is present,
            // provided the server's non-null values are numeric.
            Float total = Float.valueOf(list.get(i).getTotal());
            Float month = Float.valueOf(list.get(i).getMonth());
            names.add(name);
            males.add(total);
            females.add(month);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = tyMobileChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        // The x range 0 to the row count must match the group span of 1.0 set by groupBars below.
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = tyMobileChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = tyMobileChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = tyMobileChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        tyMobileChart.setDragEnabled(true);
        tyMobileChart.setData(data);
        tyMobileChart.setScaleEnabled(false);
        tyMobileChart.setVisibleXRangeMaximum(6f);
        // Bar space 0 and group space 0.4 give the same 1.0 span per group as the other grouped
        // charts.
        tyMobileChart.groupBars(0, 0.4f, 0);
        tyMobileChart.invalidate();
    }
    //...................................................getgenderByEverUser

    private void getgenderByEverUser() {
        // everUser report (flag 4): requests rows and draws total and month as pairs. Like
        // accessibility and owing, it reads both values with no default.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getHomeNonUserCpAgree/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("nonuser response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                accesibilityList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    PhoneAccesibility accesibility = new PhoneAccesibility();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));
                                        accesibility.setName(name);

                                    }else {

                                        accesibility.setName(tmpObj.getString("name"));
                                    }

                                    // A missing or null total or month in any row fails the whole
                                    // parse with the "Could not read the report data" message.
                                    accesibility.setTotal(tmpObj.getString("total"));
                                    accesibility.setMonth(tmpObj.getString("month"));

                                    accesibilityList.add(accesibility);
                                }
                                // Drawn with no minimum row count, so an empty array gives an
                                // empty chart.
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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws everUser total/month pairs on everUserChart, with the grouped layout shared by the
     * other total/month charts.
     */
    private void makeEverChart(ArrayList<PhoneAccesibility> list) {
        everUserChart=findViewById(R.id.everUserChart);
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
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Stored as strings by the fetch and converted here. A non-numeric value throws
            // NumberFormatException.
            Float total = Float.valueOf(list.get(i).getTotal());
            Float month = Float.valueOf(list.get(i).getMonth());
            names.add(name);
            males.add(total);
            females.add(month);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = everUserChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = everUserChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = everUserChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = everUserChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        everUserChart.setDragEnabled(true);
        everUserChart.setData(data);
        everUserChart.setScaleEnabled(false);
        everUserChart.setVisibleXRangeMaximum(6f);
        // Needs data on the chart, so it comes after setData. The visible-range cap of six groups
        // applies before the drag offset.
        everUserChart.groupBars(0, 0.4f, 0);
        everUserChart.invalidate();
    }

    //...................................................getdataYcworkOut

    private void getdataYcworkOut() {
        // YcworkOut report (flag 2): total/month rows with "0" defaults for missing or null
        // values, drawn by ycworkOutData.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getGMWorkOutput/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("hvuniquewrk response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                accesibilityList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    PhoneAccesibility accesibility = new PhoneAccesibility();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));
                                        accesibility.setName(name);

                                    }else {

                                        accesibility.setName(tmpObj.getString("name"));
                                    }

                                    // The "0" fallback matches the TyChart fetch, so partial rows
                                    // are drawn as zero bars here too.
                                    if (tmpObj.has("total") && !tmpObj.isNull("total"))
                                        accesibility.setTotal(tmpObj.getString("total"));
                                    else
                                        accesibility.setTotal("0");
                                    if (tmpObj.has("month") && !tmpObj.isNull("month"))
                                        accesibility.setMonth(tmpObj.getString("month"));
                                    else
                                        accesibility.setMonth("0");

                                    accesibilityList.add(accesibility);
                                }
                                // Drawn with no minimum row count.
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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws YcworkOut total/month pairs on YcworkOutChart: side-by-side groups, value text above
     * bars, drag enabled, scaling off.
     */
    private void ycworkOutData(ArrayList<PhoneAccesibility> list) {
        YcworkOutChart=findViewById(R.id.YcworkOutChart);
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
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // The fetch guarantees a string for both fields. It parses as long as the server's
            // non-null values are numeric.
            Float total = Float.valueOf(list.get(i).getTotal());
            Float month = Float.valueOf(list.get(i).getMonth());
            names.add(name);
            males.add(total);
            females.add(month);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = YcworkOutChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = YcworkOutChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = YcworkOutChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = YcworkOutChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        YcworkOutChart.setDragEnabled(true);
        YcworkOutChart.setData(data);
        YcworkOutChart.setScaleEnabled(false);
        YcworkOutChart.setVisibleXRangeMaximum(6f);
        // Group span 1.0 units. Nine rows give an axis of 0 to 9, with groups 6 to 8 reached by
        // dragging.
        YcworkOutChart.groupBars(0, 0.4f, 0);
        YcworkOutChart.invalidate();
    }

    //.................................getDataByCurrentUser...................................
    private void getDataByCurrentUser() {
        // Current-user report (flag 7): rows with male, female and count fields, drawn from the
        // counts by currentUserDataGraph.
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getConsCurrentUserCp/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("currentUser response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // Replaced on each successful parse. The non-current-user fetch
                                // writes the same field.
                                currentUserList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    CurrentUser currentUser = new CurrentUser();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));

                                        currentUser.setName(name);
                                    }else {

                                        currentUser.setName(tmpObj.getString("name"));
                                    }

                                    // All four fields are read with no defaults. If any row is
                                    // missing one of them, the whole response fails with "Could
                                    // not read the report data".
                                    currentUser.setMale(tmpObj.getString("male"));
                                    currentUser.setFemale(tmpObj.getString("female"));
                                    currentUser.setCountMale(tmpObj.getString("countMale"));
                                    currentUser.setCountFemale(tmpObj.getString("countFemale"));

                                    currentUserList.add(currentUser);
                                }
                                // Drawn with no minimum row count.
                                currentUserDataGraph(currentUserList);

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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws countMale and countFemale for each row as paired bars on currentUseChart. The male and
     * female fields parsed by the fetch are not plotted here.
     */
    private void currentUserDataGraph(ArrayList<CurrentUser> list) {
        currentUseChart=findViewById(R.id.currentUseChart);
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
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Counts, not the male and female fields, feed the bars, so the y axis is in counts
            // with no fixed maximum.
            Float countMale = Float.valueOf(list.get(i).getCountMale());
            Float countFemale = Float.valueOf(list.get(i).getCountFemale());
            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = currentUseChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = currentUseChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The y axis starts at 0, and its top follows the largest count.
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = currentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = currentUseChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        currentUseChart.setDragEnabled(true);
        currentUseChart.setData(data);
        currentUseChart.setScaleEnabled(false);
        currentUseChart.setVisibleXRangeMaximum(6f);
        // Same 1.0-unit group span as the other grouped charts, so bars line up with the centered
        // labels.
        currentUseChart.groupBars(0, 0.4f, 0);
        currentUseChart.invalidate();

    }

    /**
     * Non-current-user report (flag 8): the same parse as the current-user report, from another
     * endpoint, drawn by NoncurrentUserDataGraph.
     */
    private void getDataByNonCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder url = new StringBuilder("https://api.reports.example/mobile/getConsNonCurrentUserCp/v1?");
        url.append("year=" + myear + "&month=" + mMonth + "&state=" + state);

        Log.e(TAG, url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("NoncurrentUser response", response);
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("isError") && obj.getBoolean("isError")) {
                                Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONArray data = obj.getJSONArray("data");

                                // Writes the shared currentUserList, replacing rows from an
                                // earlier current-user response.
                                currentUserList = new ArrayList<>();

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject tmpObj = data.getJSONObject(i);

                                    CurrentUser currentUser = new CurrentUser();

                                    if(tmpObj.getString("name").contains("Maharashtra")||tmpObj.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))
                                    {
                                        String name=tmpObj.getString("name").replaceAll("Maharashtra","MH");
                                        Util.assertTrue(!name.contains("Maharashtra"));

                                        currentUser.setName(name);

                                    }else {

                                        currentUser.setName(tmpObj.getString("name"));
                                    }

                                    // No defaults, as in the current-user fetch. Any missing field
                                    // fails the whole response.
                                    currentUser.setMale(tmpObj.getString("male"));
                                    currentUser.setFemale(tmpObj.getString("female"));
                                    currentUser.setCountMale(tmpObj.getString("countMale"));
                                    currentUser.setCountFemale(tmpObj.getString("countFemale"));

                                    currentUserList.add(currentUser);
                                }
                                // Drawn with no minimum row count.
                                NoncurrentUserDataGraph(currentUserList);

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
                progress.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId()+"");
                params.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, params.keySet().toString());
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws non-current-user countMale and countFemale pairs on noncurrentUseChart, with the
     * grouped layout used by the current-user chart.
     */
    private void NoncurrentUserDataGraph(ArrayList<CurrentUser> list) {
        noncurrentUseChart=findViewById(R.id.noncurrentUseChart);
        noncurrentUseChart.setVisibility(View.VISIBLE);
        rel_by_noncurrentUser.setVisibility(View.VISIBLE);
        noncurrentUseChart.setDrawValueAboveBar(true);
        noncurrentUseChart.setDrawBarShadow(false);
        noncurrentUseChart.getDescription().setEnabled(false);
        noncurrentUseChart.setPinchZoom(true);
        noncurrentUseChart.setDrawGridBackground(true);
        noncurrentUseChart.setHighlightFullBarEnabled(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females =new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Count fields drive the bars. Each must parse as a float, or NumberFormatException is
            // thrown.
            Float countMale = Float.valueOf(list.get(i).getCountMale());
            Float countFemale = Float.valueOf(list.get(i).getCountFemale());
            names.add(name);
            males.add(countMale);
            females.add(countFemale);
        }

        final String[] labels = names.toArray(new String[names.size()]);
        XAxis xl = noncurrentUseChart.getXAxis();
        xl.setCenterAxisLabels(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(true);

        xl.setGranularity(1f);

        xl.setTextColor(Color.BLACK);
        xl.setTextSize(8);
        xl.setAxisLineColor(Color.WHITE);
        xl.setAxisMinimum(0);
        xl.setAxisMaximum(list.size());
        xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setCenterAxisLabels(true);
        xl.setGranularityEnabled(true);
        YAxis leftAxis = noncurrentUseChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = noncurrentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = noncurrentUseChart.getLegend();
        mLegend.setEnabled(false);
        ArrayList<BarEntry> line_data1 = new ArrayList<>();
        ArrayList<BarEntry> line_data2 = new ArrayList<>();
        for (int i = 0; i < males.size(); i++) {
            BarEntry plot = new BarEntry(i, (float) males.get(i));
            line_data1.add(plot);
            plot = new BarEntry(i, (float) females.get(i));
            line_data2.add(plot);
        }

        BarDataSet set1 = new BarDataSet(line_data1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));

        BarDataSet set2 = new BarDataSet(line_data2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));
        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        List<IBarDataSet> dataset = new ArrayList<>();
        dataset.add(set1);
        dataset.add(set2);
        BarData data = new BarData(dataset);

        data.setBarWidth(0.3f);
        xl.setAxisMaximum(list.size());
        noncurrentUseChart.setDragEnabled(true);
        // setData comes before the visible-range cap and groupBars, because both work on the
        // chart's current data.
        noncurrentUseChart.setData(data);
        noncurrentUseChart.setScaleEnabled(false);
        noncurrentUseChart.setVisibleXRangeMaximum(6f);
        // Each group spans 2 × 0.3 + 0.4 = 1.0 units from x 0, matching the axis of 0 to the row
        // count and the centered labels.
        noncurrentUseChart.groupBars(0, 0.4f, 0);
        noncurrentUseChart.invalidate();
    }

}
