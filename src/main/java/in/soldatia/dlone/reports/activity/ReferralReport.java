/*
 * Shows monthly referral reports as charts: a popup picks one of nine report types, each is
 * fetched over HTTP with a year, month and state filter, parsed into model lists and drawn with
 * MPAndroidChart bar or pie charts. Each getter builds a GET URL from the shared myear, mMonth and
 * state fields, queues a Volley request carrying session headers, and on success hands the parsed
 * list to its own chart builder. graphFlag records which report is showing, so a new month or
 * state re-runs only that report through checkFlags. Each visibility helper hides eight report
 * sections and shows one, and the chart builders reveal the inner chart views once data arrives.
 */
package in.soldatia.dlone.reports.activity;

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

import androidx.appcompat.app.ActionBar;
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the month-year picker's listener interface, but the picker opened in eveents is given
 * its own anonymous listener, so the override at the end of the class has an empty body.
 */
public class ReferralReport extends AppCompatActivity implements MonthYearPickerDialog.OnDateSetListener{
    /**
     * Reassigned in view() and on every calendar tap; it is only read for the month and year that
     * seed the default filter and the picker.
     */
    private Calendar myCalendar;
    /**
     * State filter appended as the state query parameter. onCreate sets it to empty, and the
     * filter menu changes it to "bihar" or "maharashtra". An empty value is still appended, so the
     * URL then ends in "&state=".
     */
    String state;
    /**
     * Anchor view for every Snackbar message in the class.
     */
    private CoordinatorLayout parent;
    /**
     * Made visible when a report request starts; each response, parse failure and network error
     * hides it again.
     */
    private ProgressBar progress;
    /**
     * txttime holds the last-updated line from getdatetime; txt_gender_consumer is a heading
     * revealed by GroupBarChart.
     */
    private TextView txt_gender_consumer,txttime;
    private SessionManager sessionManager;
    /**
     * Gender report charts, looked up again on each GroupBarChart call: mChart holds side-by-side
     * counts and mChart1 the stacked male and female values.
     */
    BarChart mChart,mChart1;

    /**
     * Scratch lists that each bar-chart builder rebuilds. males and females hold the first and
     * second series whatever the report, for example P0 and P1 counts, or total and month.
     */
    private ArrayList<String> names;
    /**
     * Replaced by a new list on each non-empty gender response.
     */
    private ArrayList<HVMFCount> genderGraphList;
    private ArrayList<ParityGraphDAO> parityGraphList;
    private ArrayList<Float> males;
    private ArrayList<Float> females;
    /**
     * Inner chart containers; each chart builder makes its own one visible once data has been
     * parsed.
     */
    private RelativeLayout rel_by_gender,rel_by_accesibility,rel_by_owing,rel_by_tyChart,rel_by_noncurrentUser,rel_by_currentUser,rel_by_YcworkOut,rel_by_everUser;
    private RelativeLayout rel_by_genderParity,relcolor,rel_filter;
    /**
     * Filled by getdatabyParity and read again as a field when ReferralParityByCount hands off to
     * GroupBarParityChart.
     */
    private ArrayList<ParityDAO> parityList;
    /**
     * Shared by five parsers (MH services, facility type, unique workout, Bihar services and
     * workout). Each response replaces the list, so it only ever holds the latest report's rows.
     */
    private ArrayList<PhoneAccesibility> accesibilityList;
    /**
     * Shared by the current-user and non-current-user parsers; each response replaces it.
     */
    private ArrayList<CurrentUser> currentUserList;

    private TextView txt_date,txt_filter,txt_graphs;
    private ImageView calender_img;
    /**
     * Year and 1-based month, as strings, sent with every report request. view() sets them to the
     * previous month and the picker listener replaces them.
     */
    String myear,mMonth;

    PieChart accesibilityChart,everUserChart;
    BarChart owingChart,tyMobileChart,currentUseChart,noncurrentUseChart,YcworkOutChart,barbyParity,barbyParity1;
    /**
     * Top-level section for each report. Each visibility helper shows one of these and hides the
     * other eight.
     */
    private RelativeLayout rel_consumerMapping_byparity,rel_by_genderParity1;
    private RelativeLayout rel_consumerMapping_byaccesibility,rel_consumerMapping_byGender,rel_consumerMapping_byowing,rel_consumerMapping_tyMobile, rel_consumerMapping_everUser,rel_consumerMapping_ycworkOut,rel_consumerMapping_currentUser,rel_consumerMapping_noncurrentUser;

    /**
     * Log tag built from ConsumerMappingActivity's simple name, so this screen's log lines appear
     * under that class's name.
     */
    public static final String TAG = ConsumerMappingActivity.class.getSimpleName();
    /**
     * Which report is showing: 0 gender (the report loaded in onCreate), 1 parity, 2 workout, 3
     * unique workout, 4 Bihar services, 5 facility type, 6 MH services, 7 current users, 8
     * non-current users. The graph menu sets it and checkFlags reads it.
     */
    private int graphFlag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_report);
        // Must be set before getdatabyGender builds its URL. String concatenation turns a null
        // field into the text "null", which would then be sent as the state.
        state="";
        // view() binds the views and sets myear and mMonth, and the first request reads both. It
        // also creates sessionManager, which the request's headers need, so it has to run before
        // getdatabyGender.
        view();
        setupToolbar();
        // The gender report is shown first, matching graphFlag's initial value of 0.
        getdatabyGender();
        // Attaches the calendar, state-filter and graph-menu listeners that drive every later
        // reload.
        eveents();
    }

    /**
     * The up arrow enabled in setupToolbar arrives as android.R.id.home and acts as back. Every
     * item, handled or not, is reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Wires the three filter controls. Each control ends by reloading data: month and state
     * changes go through checkFlags, and graph changes also switch the visible section.
     */
    private void eveents() {
        calender_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar gives the current month, so the picker opens on the current
                // month even though the default filter set in view() is the previous month.
                myCalendar = Calendar.getInstance();
                int currentMonth = myCalendar.get(Calendar.MONTH);
                int currentYear = myCalendar.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based, and the listener below adds 1 to the month it gets
                // back, so the picker works with 0-based months.
                MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                        .getInstance(currentMonth, currentYear);
                dialogFragment.show(getSupportFragmentManager(), null);
                dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear) {
                        // These first two assignments are overwritten a few lines down. Only the
                        // year and the month after the +1 reach the request.
                        myear = String.valueOf(year);
                        mMonth = String.valueOf(monthOfYear);
                        // Example: choosing the fourth month delivers 3, which becomes 4, so
                        // yearMonth is "<year>-4" and mMonth is "4".
                        monthOfYear=monthOfYear+1;
                        String yearMonth = year + "-" + monthOfYear;
                        myear = String.valueOf(year);
                        mMonth=String.valueOf(monthOfYear);
                        txt_date.setText(yearMonth);
                        // The "yyyy-MM" pattern also parses a one-digit month such as "-4". The
                        // date is then shown as short month name, comma and year, replacing the
                        // raw text set just above.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        Date date = null;
                        try {
                            date = sdf.parse(yearMonth);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String newFormat = new SimpleDateFormat("MMM , yyyy").format(date);
                        txt_date.setText(newFormat);
                        // Reloads only the report that graphFlag marks as showing, with the new
                        // year and month.
                        checkFlags();
                    }
                });
            }
        });
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the filter text view and built from state_menu.
                PopupMenu popup = new PopupMenu(ReferralReport.this, txt_filter);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.state_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the two state items change the filter. Any other item leaves state
                        // as it is and still consumes the click.
                        switch (item.getItemId()) {
                            case R.id.bihar:
                                state="bihar";
                                // Reloads the visible report with the new state and the current
                                // month.
                                checkFlags();
                                return true;
                            case R.id.maharashtra:
                                state="maharashtra";
                                checkFlags();
                                return true;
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
                // Graph choices come from the referralgraph menu, anchored to txt_graphs.
                PopupMenu popup = new PopupMenu(ReferralReport.this, txt_graphs);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.referralgraph, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case first records the report in graphFlag, so later month or state
                        // changes reload the same report. It then swaps the visible section and
                        // starts that report's request.
                        switch (item.getItemId()) {
                            case R.id.bygenderReferral:
                                graphFlag=0;
                                visibilityByGender();
                                    getdatabyGender();

                                return true;
                            case R.id.byParityRefarral:
                                graphFlag=1;
                                visibilityByParity();
                                getdatabyParity();
                                return true;
                            case R.id.uniqueReferral:
                                graphFlag=2;
                                visibilityYcworkOutput();
                                getdataYcworkOut();
                                return true;
                            case R.id.currentReferral:
                                graphFlag=3;
                                visibilityByTyChart();
                                getgenderByTyChart();
                                return true;
                            case R.id.refservice_type:
                                graphFlag=4;
                                visibilityByeverUserChart();
                                getgenderByEverUser();
                                return true;
                            case R.id.reffacility_type:
                                graphFlag=5;
                                visibilityByOwing();
                                getgenderByOwing();
                                return true;
                            case R.id.refservice_type_mh:
                                graphFlag=6;
                                visibilityByAccesibility();
                                getgenderAccesibility();
                                return true;
                            case R.id.currentUser:
                                graphFlag=7;
                                visibilityByCurrentuser();
                                getDataByCurrentUser();
                                return true;
                            case R.id.noncurrentUser:
                                graphFlag=8;
                                visibilityByNonCurrentuser();
                                // No return follows, so control falls into default, which also
                                // returns true.
                                getDataByNonCurrentUser();



                            // Items without a case still consume the click and change nothing.
                            default:
                                return true;
                        }

                    }
                });
                popup.show();

            }
        });


    }

    /**
     * Shows only the non-current-user section. Hidden sections keep the charts they drew earlier,
     * so switching back shows old data until the new response redraws it.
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
     * Shows only the gender section, which holds both mChart and mChart1.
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
     * Shows only the parity section, which holds barbyParity1 for counts and barbyParity for
     * stacked values.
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
     * Shows only the current-user section; getDataByCurrentUser fills its chart afterwards.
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
     * Shows only the workout section, paired with getdataYcworkOut.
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
     * Shows only the Bihar services pie section, paired with getgenderByEverUser.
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
     * Shows only the section for the unique-workout report, which the menu pairs with
     * getgenderByTyChart.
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
     * Shows only the facility-type section, paired with getgenderByOwing.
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
     * Shows only the Maharashtra services pie section, paired with getgenderAccesibility.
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
     * The ifs are independent, but graphFlag holds a single value, so for 0 to 8 exactly one
     * getter runs and any other value runs none. Visibility is not touched here, because the
     * section for graphFlag was already made visible when the menu set it.
     */
    private void checkFlags() {
        if (graphFlag==0){
            getdatabyGender();
        } if (graphFlag==1){
        getdatabyParity();
    } if (graphFlag==2){

            getdataYcworkOut();
        } if (graphFlag==3){

            getgenderByTyChart();
        } if (graphFlag==4){

            getgenderByEverUser();
        } if (graphFlag==5){

            getgenderByOwing();
        } if (graphFlag==6){

            getgenderAccesibility();
        } if (graphFlag==7){

            getDataByCurrentUser();
        }if (graphFlag==8){

            getDataByNonCurrentUser();
        }
    }

    /**
     * Binds every view the class uses outside the chart builders, then sets the default month
     * filter and starts the last-updated request.
     */
    private void view() {
        parent=findViewById(R.id.parent);
        progress=findViewById(R.id.progress);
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
        // Created here so the headers of the first report request, started later in onCreate, can
        // read the session.
        sessionManager=new SessionManager(ReferralReport.this);
        rel_consumerMapping_byparity=findViewById(R.id.rel_consumerMapping_byparity);

        rel_consumerMapping_byGender=findViewById(R.id.rel_consumerMapping_byGender);
        rel_consumerMapping_byaccesibility=findViewById(R.id.rel_consumerMapping_byaccesibility);
        rel_by_genderParity1=findViewById(R.id.rel_by_genderParity1);
        rel_filter=findViewById(R.id.rel_filter);
        // The default filter is the month before the current one.
        myCalendar = Calendar.getInstance();
        // Calendar.add rolls the year as well: from a January date it gives December of the
        // previous year, month index 11, which becomes 12 below.
        myCalendar.add(Calendar.MONTH,-1);
        int month = myCalendar.get(Calendar.MONTH);
        int year = myCalendar.get(Calendar.YEAR);
        myear= String.valueOf(year);
        // Converts the 0-based Calendar month to the 1-based value that the picker listener also
        // produces, so both paths send the same form of month.
        month=month+1;
        mMonth= String.valueOf(month);
        String yearMonth=year+"-"+month;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(yearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same display format as the picker listener, so the date text looks alike whichever path
        // set it.
        String newFormat = new SimpleDateFormat("MMM , yyyy").format(date);
        txt_date.setText(newFormat);
        txttime=findViewById(R.id.txttime);
        // The last-updated date is fetched once per activity creation and does not depend on the
        // month or state filter.
        getdatetime();
    }

    /**
     * Fetches the date the referral data was last refreshed and shows it in txttime. Unlike the
     * report getters it shows no spinner, and failures are only logged.
     */
    private void getdatetime() {
        StringBuilder urlBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReferralDate/v1");
        Log.e(TAG, urlBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("genderGraph response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body flagged isError shows the server's msg instead of parsing data.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg") , Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // If several entries carry referralDate, the text is overwritten each time
                        // and the last one stays; entries without it are skipped.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            if(jsonObject1.has("referralDate")){
                                String referralDate = jsonObject1.getString("referralDate");
                                txttime.setText("Last updated date: " + referralDate);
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
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                // The session token is sent with a "JWT " prefix in the Authorization header.
                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                // The language id is turned into a string by concatenation with the empty string.
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                // Only the header names are logged, not their values.
                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        // 30 000 ms timeout, 0 retries and a backoff multiplier of 0, so a slow server gets one
        // attempt before the error listener runs. Every request in the class uses this policy.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        // Queued on the app-wide Volley queue. Volley delivers responses on the main thread, which
        // is why the listeners update views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new SessionManager on each resume; requests started after returning to the screen read
        // the session through this instance.
        sessionManager=new SessionManager(ReferralReport.this);

    }

    /**
     * Loads the gender report for the current filter. It parses each area's male and female values
     * and counts, with missing values as "0", then draws them with GroupBarChart.
     */
    private void getdatabyGender() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReffralByGender/v1?");
        // With myear "Y", mMonth "4" and state "bihar", the query is year=Y&month=4&state=bihar.
        // The values are appended as they are, with no URL encoding.
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("hvgender response", response);
                // The spinner is hidden before parsing, so it is cleared on success, error flag
                // and empty data alike.
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        // An empty array leaves whatever chart was drawn before on screen and only
                        // shows a message.
                        if (array.length() > 0) {
                            genderGraphList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                HVMFCount hvmfCount = new HVMFCount();
                                String strName = "";

                                // Area names containing "Maharashtra" are shortened, for example
                                // "Maharashtra 5 Districts" becomes "MH 5 Districts"; other names
                                // are kept unchanged.
                                if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                    // replaceAll treats the first argument as a regex, which here
                                    // matches only the literal, case-sensitive word, and every
                                    // occurrence is replaced.
                                    strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                    // Checks that no "Maharashtra" is left in the shortened label.
                                    Util.assertTrue(!strName.contains("Maharashtra"));
                                    hvmfCount.setName(strName);
                                }else
                                {
                                    hvmfCount.setName(jsonObject.getString("name"));
                                }

                                // Missing or JSON-null fields default to "0", so the Float parsing
                                // in the chart builders gets a number for all four values of each
                                // area.
                                if (jsonObject.has("male") && !jsonObject.isNull("male")) {
                                    hvmfCount.setMale(jsonObject.getString("male"));
                                } else {
                                    hvmfCount.setMale("0");
                                }
                                if (jsonObject.has("female") && !jsonObject.isNull("female")) {
                                    hvmfCount.setFemale(jsonObject.getString("female"));
                                } else {
                                    hvmfCount.setFemale("0");
                                }
                                if (jsonObject.has("countMale") && !jsonObject.isNull("countMale")) {
                                    hvmfCount.setCountMale(jsonObject.getString("countMale"));
                                } else {
                                    hvmfCount.setCountMale("0");
                                }
                                if (jsonObject.has("countFemale") && !jsonObject.isNull("countFemale")) {
                                    hvmfCount.setCountFemale(jsonObject.getString("countFemale"));
                                } else {
                                    hvmfCount.setCountFemale("0");
                                }
                                genderGraphList.add(hvmfCount);
                            }

                            // Draws the counts as side-by-side bars, and GroupBarChart then hands
                            // the same list on to MultipalColor for the stacked chart.
                            GroupBarChart(genderGraphList);
                        } else {
                            Snackbar.make(parent, "no data found", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not the expected JSON shows a message and leaves the
                    // charts as they were.
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Snackbar.make(parent, "no data found", Snackbar.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network or HTTP errors are logged and reported in a message.
                progress.setVisibility(View.GONE);
                // Network and HTTP failures end the same way as a parse failure: spinner hidden,
                // message shown, charts unchanged.
                Snackbar.make(parent, "Could not load the report", Snackbar.LENGTH_LONG).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Installs the layout's toolbar as the action bar with a black title and an up arrow.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Referral ");
        toolbar.setTitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if no action bar is present, rather than on
        // the next line.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }



    /**
     * Draws the countMale and countFemale values per area as pairs of bars in mChart. It then
     * passes the list and the same labels to MultipalColor, which fills mChart1.
     */
    public void GroupBarChart(ArrayList<HVMFCount> list) {

        // Both charts are looked up on each call, so they are only assigned once the first gender
        // response has been parsed.
        mChart=findViewById(R.id.bar_chart);
        mChart1=findViewById(R.id.bar_chart1);

        mChart.setVisibility(View.VISIBLE);
        relcolor.setVisibility(View.VISIBLE);
        txt_gender_consumer.setVisibility(View.VISIBLE);
        mChart1.setVisibility(View.VISIBLE);
        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(true);
        // Reset on every call, so values from an earlier report never leak into this chart.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int qq = 0; qq < list.size(); qq++) {
            String name = list.get(qq).getName();
            // The count strings are parsed here; the parser's "0" defaults guarantee a value
            // exists.
            Float countMale = Float.valueOf(list.get(qq).getCountMale());
            Float countFemale = Float.valueOf(list.get(qq).getCountFemale());
            names.add(name);
            males.add(countMale);
            females.add((countFemale));
        }
        // labels[i] names the area at index i, and IndexAxisValueFormatter maps x value i to that
        // label.
        String[] labels = names.toArray(new String[names.size()]);

        XAxis xAxis = mChart.getXAxis();
        // Groups start at x = 0 and each is one unit wide, so the centred label i falls at i +
        // 0.5, the middle of its group.
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        // The axis runs from 0 to the number of areas, for example 0 to 3 for three areas, giving
        // one unit per group.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        mChart.getLegend().setEnabled(false);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            // Entries are placed at x = i here, and groupBars then moves them into their group
            // slots.
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        // The first series is dark blue and the second orange, the same pair getColors returns, so
        // the count and stacked charts use the same colours.
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        // Group width = 2 bars × (0.30 bar + 0.0 space) + 0.4 group space = 1.0, exactly one x
        // unit per area. Changing any of the three values without keeping that sum at 1 pushes
        // groups away from their labels.
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(list.size());
        mChart.setData(data);

        // Scaling is off, and the view is moved by dragging.
        mChart.setScaleEnabled(false);
        // At most six groups are visible at once. This call comes after setData because the
        // visible range is worked out from the loaded data.
        mChart.setVisibleXRangeMaximum(6);
        // Starting at x = 0 puts group i in the span from i to i + 1, which matches the axis
        // bounds set above.
        mChart.groupBars(0f, groupSpace, barSpace);
        mChart.invalidate();

        MultipalColor(list,labels);


    }

    /**
     * Draws one stacked bar per area in mChart1, with the male value at the bottom and the female
     * value on top, against a left axis fixed from 0 to 100.
     */
    public void MultipalColor(ArrayList<HVMFCount> list, String[] labels) {
        rel_by_gender.setVisibility(View.VISIBLE);
        mChart1.getDescription().setEnabled(false);
        // Value labels are drawn only while no more than 60 entries are visible.
        mChart1.setMaxVisibleValueCount(60);
        mChart1.setPinchZoom(false);
        mChart1.setDrawGridBackground(true);

        mChart1.setDrawBarShadow(true);
        // Values are printed inside the bars, in the white text set on the data below.
        mChart1.setDrawValueAboveBar(false);
        mChart1.setHighlightFullBarEnabled(true);
        YAxis leftAxis = mChart1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The left axis is pinned at 100 regardless of the data, so the stacked male and female
        // values are drawn against a fixed 0 to 100 scale.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = mChart1.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        mChart1.setFitBars(true);
        // A 2500 ms vertical animation plays on each call.
        mChart1.animateY(2500);
        mChart1.getAxisRight().setEnabled(false);
        mChart1.getAxisLeft().setEnabled(true);

        XAxis xAxis = mChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // This later call wins, so vertical grid lines are drawn.
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend legend = mChart1.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Reads the male and female strings, which default to "0" in getdatabyGender.
            float male = Float.parseFloat(list.get(i).getMale());
            float female = Float.parseFloat(list.get(i).getFemale());
            // Each entry stacks male then female at x = i. A drawable is attached, but a newly
            // built set has icon drawing turned off.
            values.add(new BarEntry(i, new float[]{male, female},  getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        BarDataSet set1;
        // After the first load mChart1 keeps its data object, so later calls only swap the entries
        // of data set 0 and notify the chart. Colours, stack labels and text settings from the
        // first build carry over.
        if (mChart1.getData() != null &&
                mChart1.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart1.getData().notifyDataChanged();
            mChart1.notifyDataSetChanged();
        } else {
            // First build only: an empty label, because the legend shows the stack labels set
            // below.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // Colours apply per stack slot: male segments dark blue, female segments orange.
            set1.setColors(getColors());
            set1.setHighlightEnabled(true);
            set1.setDrawValues(true);
            // These names appear as the legend entries for the two stack slots.
            set1.setStackLabels(new String[]{"Male", "Female"});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            // Each bar takes 0.30 of an x unit, so the bars stay narrow and centred on their
            // index.
            data.setBarWidth(0.30f);
            mChart1.setData(data);

        }
        xAxis.setAxisMaximum(list.size());
        mChart1.setScaleEnabled(true);
        // At most six bars are visible; dragging reaches the rest.
        mChart1.setVisibleXRangeMaximum(6);
        mChart1.invalidate();
        mChart1.setFitBars(true);
        mChart1.invalidate();
    }

    /**
     * Returns the two series colours in stack order, index 0 for the first stack value and index 1
     * for the second.
     */
    private int[] getColors() {
        int[] mColors = {
                Color.parseColor("#2B547E"),
                Color.parseColor("#f48220") };
        int[] mColors1 = new int[mColors .length];
        System.arraycopy(mColors , 0, mColors1, 0, mColors .length);
        return mColors1;

    }

    /**
     * Loads the parity report for the current filter. It parses each area's p0 and p1 values and
     * their counts, with missing values as "0", then draws the counts and stacked values.
     */
    private void getdatabyParity() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReffralParity/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("referral response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        // Created before the emptiness check, so an empty response still leaves
                        // parityList empty.
                        parityList = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                ParityDAO parityDAO = new ParityDAO();
                                String strName = "";

                                // Same shortening of Maharashtra area names as in the gender
                                // report.
                                if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                    strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                    Util.assertTrue(!strName.contains("Maharashtra"));
                                    parityDAO.setName(strName);
                                }else
                                {
                                    parityDAO.setName(jsonObject.getString("name"));
                                }

                                // Missing or JSON-null p0, p1, countP0 and countP1 default to "0",
                                // which keeps the Float parsing in both parity charts from failing
                                // on absent fields.
                                if (jsonObject.has("p0") && !jsonObject.isNull("p0")) {
                                    parityDAO.setP0(jsonObject.getString("p0"));
                                } else {
                                    parityDAO.setP0("0");
                                }
                                if (jsonObject.has("p1") && !jsonObject.isNull("p1")) {
                                    parityDAO.setP1(jsonObject.getString("p1"));
                                } else {
                                    parityDAO.setP1("0");
                                }
                                if (jsonObject.has("countP0") && !jsonObject.isNull("countP0")) {
                                    parityDAO.setCountP0(jsonObject.getString("countP0"));
                                } else {
                                    parityDAO.setCountP0("0");
                                }
                                if (jsonObject.has("countP1") && !jsonObject.isNull("countP1")) {
                                    parityDAO.setCountP1(jsonObject.getString("countP1"));
                                } else {
                                    parityDAO.setCountP1("0");
                                }
                                parityList.add(parityDAO);
                            }
                            // Draws the grouped counts, which in turn triggers the stacked chart.
                            ReferralParityByCount(parityList);

                        }else {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Same grouped layout as GroupBarChart, with countP0 in the first (blue) series and countP1 in
     * the second (orange). The shared males and females lists carry these parity series here.
     */
    private void ReferralParityByCount(ArrayList<ParityDAO> list) {
        barbyParity1 =findViewById(R.id.barbyParity1);

        barbyParity1.setVisibility(View.VISIBLE);
        // The inner parity container is revealed here, once data exists.
        rel_by_genderParity1.setVisibility(View.VISIBLE);
        barbyParity1.setVisibility(View.VISIBLE);

        barbyParity1.setDrawBarShadow(false);
        barbyParity1.getDescription().setEnabled(false);
        barbyParity1.setPinchZoom(false);
        barbyParity1.setDrawGridBackground(true);
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int qq = 0; qq < list.size(); qq++) {
            String name = list.get(qq).getName();
            Float countP0 = Float.valueOf(list.get(qq).getCountP0());
            Float countP1 = Float.valueOf(list.get(qq).getCountP1());
            names.add(name);
            // males receives the P0 counts and females the P1 counts.
            males.add(countP0);
            females.add((countP1));
        }
        String[] labels = names.toArray(new String[names.size()]);
        XAxis xAxis = barbyParity1.getXAxis();

        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setTextSize(8);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        YAxis leftAxis = barbyParity1.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        YAxis rightAxis = barbyParity1.getAxisRight();
        rightAxis.setEnabled(false);
        barbyParity1.getLegend().setEnabled(false);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(list.size());
        barbyParity1.setData(data);

        barbyParity1.setScaleEnabled(false);
        barbyParity1.setVisibleXRangeMaximum(6);
        // The same arithmetic as the gender chart: 2 × 0.30 + 0.4 = 1.0 unit per group.
        barbyParity1.groupBars(0f, groupSpace, barSpace);
        barbyParity1.invalidate();

        // Passes the parityList field rather than the parameter; both refer to the list just built
        // by getdatabyParity.
        GroupBarParityChart(parityList);
    }

    /**
     * Draws the p0 and p1 values per area as stacked bars in barbyParity, against a left axis
     * fixed from 0 to 100.
     */
    private void GroupBarParityChart(ArrayList<ParityDAO> list) {
        barbyParity =findViewById(R.id.barbyParity);
        rel_by_genderParity=findViewById(R.id.rel_by_genderParity);

        // names is appended to, not reset, and still holds the names from ReferralParityByCount,
        // so each name appears twice. labels[i] for i below the list size is still the i-th area:
        // with 3 areas, labels has 6 entries and x 0 to 2 read the first three.
        for (int i = 0; i <list.size() ; i++) {
            String name = list.get(i).getName();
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
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        // The axis is pinned at 100 as in the gender stacked chart.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = barbyParity.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        barbyParity.setFitBars(true);
        barbyParity.animateY(2500);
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
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

        Legend legend = barbyParity.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The values are parsed through String.valueOf; the parser's "0" defaults mean each
            // field holds text.
            float p0 = Float.parseFloat(String.valueOf(list.get(i).getP0()));
            float p1 = Float.parseFloat(String.valueOf(list.get(i).getP1()));
            values.add(new BarEntry(i, new float[]{p0, p1},  getResources().getDrawable(R.drawable.ic_payment_failed)));
        }

        BarDataSet set1;
        // As with mChart1, later calls replace only the entries of the existing data set, keeping
        // its colours and the "P0" and "P1" stack labels.
        if (barbyParity.getData() != null &&
                barbyParity.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barbyParity.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barbyParity.getData().notifyDataChanged();
            barbyParity.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            // P0 segments use dark blue and P1 segments orange.
            set1.setColors(getColors());
            set1.setStackLabels(new String[]{"P0", "P1"});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(13f);
            data.setBarWidth(0.30f);
            barbyParity.setData(data);

        }
        xAxis.setAxisMaximum(list.size());
        barbyParity.setScaleEnabled(true);
        barbyParity.setVisibleXRangeMaximum(6);
        barbyParity.setFitBars(true);
        barbyParity.invalidate();
    }

    /**
     * Loads the Maharashtra services report, one row per vendor type with a TOTAL_COUNT, and draws
     * it as a pie. An empty array gives an empty pie, with no no-data message.
     */
    private void getgenderAccesibility() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReferralMHservices/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        for (int i= 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            PhoneAccesibility accesibility = new PhoneAccesibility();
                            String strName = "";

                            // Slices are labelled with VENDOR_TYPE_E. Only a value containing
                            // "Maharashtra" is replaced by the "name" field, shortened to "MH".
                            if(jsonObject.getString("VENDOR_TYPE_E").contains("Maharashtra") || (jsonObject.getString("VENDOR_TYPE_E").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                Util.assertTrue(!strName.contains("Maharashtra"));
                                accesibility.setName(strName);
                            }else
                            {
                                accesibility.setName(jsonObject.getString("VENDOR_TYPE_E"));
                            }


                            // TOTAL_COUNT is required: a row without it throws JSONException, and
                            // the catch below turns that into a message.
                            accesibility.setTotal(jsonObject.getString("TOTAL_COUNT"));


                            accesibilityList.add(accesibility);

                        }
                        // The pie builder turns each total into a whole number.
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds the Maharashtra pie from name and total pairs, with labels outside the slices and a
     * vertical legend centred below.
     */
    private void GroupBarAccesibilityChart(ArrayList<PhoneAccesibility> accesibilityList) {

        accesibilityChart=findViewById(R.id.accesibilityChart);
        accesibilityChart.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> segment = new ArrayList<>();
        // Keyed by label, so two rows with the same name keep only the later total. HashMap
        // iteration order, not server order, decides the slice order.
        Map<String, Integer> data = new HashMap<>();

        for (int i = 0; i < accesibilityList.size() ; i++) {
            // Integer.valueOf needs whole-number text such as "12".
            data.put(accesibilityList.get(i).getName(),Integer.valueOf(accesibilityList.get(i).getTotal()));

        }
        Legend legend;
        legend = accesibilityChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);

        legend.setFormToTextSpace(8f);
        legend.setXEntrySpace(6f);
        for (String key : data.keySet()) {
            segment.add(new PieEntry(data.get(key), key));
        }

        PieDataSet dataSet = new PieDataSet(segment, "");
        dataSet.setValueTextSize(10f);

        // Colours are copied back to back from four library templates. cnt is the next free slot,
        // so the array has to be at least their combined length; the pie uses the colours in
        // order, one per slice.
        int[] colors=new int[20];
        int cnt=0;

        for (int color : ColorTemplate.JOYFUL_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        for (int color : ColorTemplate.VORDIPLOM_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        for (int color : ColorTemplate.LIBERTY_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        for (int color : ColorTemplate.PASTEL_COLORS) {
            colors[cnt]=color;
            cnt++;
        }

        dataSet.setColors(colors) ;
        // Slice labels are drawn outside the slices, so small slices stay readable.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        // The centre text is fixed and does not depend on the state filter.
        accesibilityChart.setCenterText("MAHARASHTRA");
        accesibilityChart.setExtraBottomOffset(2);
        accesibilityChart.setData(pieData);
        accesibilityChart.invalidate();
    }

    private int[] getColorq() {
        int[] mColors = {
                Color.parseColor("#2B547E"),
                Color.parseColor("#f48220"),
                Color.parseColor("#CCCCCC"),
                Color.parseColor("#f18121"),
                Color.parseColor("#00c853"),
                Color.parseColor("#FF2E58"),
                Color.parseColor("#1869b3"),
                Color.parseColor("#13b3b1"),
                Color.parseColor("#35ba9d"),
                Color.parseColor("#35ba9d"),
                Color.parseColor("#2c4da1"),
                Color.parseColor("#fcb83c") };
        int[] mColors1 = new int[mColors .length];
        System.arraycopy(mColors , 0, mColors1, 0, mColors .length);
        return mColors1;

    }

    /**
     * Loads the facility-type report. Each area's nested rows give a Private Clinic count and a
     * Public Clinic count, which are drawn as a pair of bars.
     */
    private void getgenderByOwing() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReferralFacility/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("parityGraph response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        if(array.length()>0){
                            for (int i= 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                PhoneAccesibility accesibility = new PhoneAccesibility();
                                // Areas named "east" in any case are skipped, and so are entries
                                // without a name.
                                if (jsonObject.has("name") && !jsonObject.getString("name").equalsIgnoreCase("east")) {
                                    accesibility.setName(jsonObject.getString("name"));
                                    // The nested data array holds one row per VENDOR_TYPE with its
                                    // TOTAL_COUNT.
                                    JSONArray dataArray = jsonObject.getJSONArray("data");
                                    if(dataArray.length()>0){
                                        for (int j = 0; j < dataArray.length(); j++) {

                                            JSONObject dataObject = dataArray.getJSONObject(j);

                                            if(dataObject.has("VENDOR_TYPE")){
                                                // Private Clinic goes into total (first, blue
                                                // series) and Public Clinic into month (second,
                                                // orange series); other vendor types are ignored. If
                                                // a type repeats, the later row wins, so "Private
                                                // Clinic" 5 then 7 leaves total "7".
                                                if (dataObject.getString("VENDOR_TYPE").equalsIgnoreCase("Private Clinic")){
                                                    accesibility.setTotal(dataObject.getString("TOTAL_COUNT"));
                                                }
                                                if (dataObject.getString("VENDOR_TYPE").equalsIgnoreCase("Public Clinic")){
                                                    accesibility.setMonth(dataObject.getString("TOTAL_COUNT"));
                                                }
                                            }
                                        }
                                        // An area without one of the two clinic types gets "0" for
                                        // it, so the chart builder's Float parsing always has a
                                        // value.
                                        if (accesibility.getTotal() == null) {
                                            accesibility.setTotal("0");
                                        }

                                        if (accesibility.getMonth() == null) {
                                            accesibility.setMonth("0");
                                        }

                                        // Only areas whose nested array is non-empty are added, so
                                        // an area with no rows gets no bar group.
                                        accesibilityList.add(accesibility);
                                    }
                                }
                            }
                            // Runs even if every area was skipped; the chart is then drawn with no
                            // groups.
                            GroupBarOwingChart(accesibilityList);
                        }else {
                            // The no-data message appears only when the top-level array is empty.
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws the facility-type pairs per area: Private Clinic counts in blue, Public Clinic counts
     * in orange, grouped one unit per area as in GroupBarChart.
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
        // Reset so that values from the last drawn report do not mix in.
        names = new ArrayList<>();
        males = new ArrayList<>();
        females = new ArrayList<>();

        for (int qq = 0; qq < list.size(); qq++) {
            String name = list.get(qq).getName();
            Float total = Float.valueOf(list.get(qq).getTotal());
            Float month = Float.valueOf(list.get(qq).getMonth());
            names.add(name);
            // total (Private Clinic) is the first series and month (Public Clinic) the second.
            males.add(total);
            females.add((month));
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
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = owingChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = owingChart.getAxisRight();
        rightAxis.setEnabled(false);
        owingChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(list.size());
        // Dragging is the way to reach groups beyond the six visible at once, since scaling is
        // turned off below.
        owingChart.setDragEnabled(true);
        owingChart.setData(data);

        owingChart.setScaleEnabled(false);
        owingChart.setVisibleXRangeMaximum(6);
        owingChart.groupBars(0f, groupSpace, barSpace);
        owingChart.invalidate();

    }

    /**
     * Loads the unique-workout report, with total and month values per area, for the chart section
     * that the menu pairs with this getter.
     */
    private void getgenderByTyChart() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReffralYcUniqueWorkout/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("currentUser response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        if(array.length()>0){
                            for (int i= 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                PhoneAccesibility accesibility = new PhoneAccesibility();
                                String strName = "";

                                // Same shortening of Maharashtra area names as in the other
                                // area-based reports.
                                if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                    strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                    Util.assertTrue(!strName.contains("Maharashtra"));
                                    accesibility.setName(strName);
                                }else
                                {
                                    accesibility.setName(jsonObject.getString("name"));
                                }
                                // Missing or JSON-null total and month become "0", so makeTyChart
                                // always parses two numbers per area.
                                if (jsonObject.has("total") && !jsonObject.isNull("total")) {
                                    accesibility.setTotal(jsonObject.getString("total"));
                                } else {
                                    accesibility.setTotal("0");
                                }
                                if (jsonObject.has("month") && !jsonObject.isNull("month")) {
                                    accesibility.setMonth(jsonObject.getString("month"));
                                } else {
                                    accesibility.setMonth("0");
                                }
                                accesibilityList.add(accesibility);
                            }
                            makeTyChart(accesibilityList);
                        }else {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws total (blue) and month (orange) per area as grouped bars in tyMobileChart, with the
     * same one-unit group layout as GroupBarChart.
     */
    private void makeTyChart(ArrayList<PhoneAccesibility> list) {
        tyMobileChart=findViewById(R.id.tyMobileChart);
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

        for (int qq = 0; qq < list.size(); qq++) {
            String name = list.get(qq).getName();
            // The total and month strings are parsed here, with "0" filled in by the parser for
            // absent fields.
            Float total = Float.valueOf(list.get(qq).getTotal());
            Float month = Float.valueOf(list.get(qq).getMonth());
            names.add(name);
            males.add(total);
            females.add((month));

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
        xAxis.setAxisMaximum(list.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = tyMobileChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = tyMobileChart.getAxisRight();
        rightAxis.setEnabled(false);
        tyMobileChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(list.size());
        tyMobileChart.setDragEnabled(true);
        tyMobileChart.setData(data);

        tyMobileChart.setScaleEnabled(false);
        tyMobileChart.setVisibleXRangeMaximum(6);
        // Group width 2 × 0.30 + 0.4 = 1.0 matches the axis running from 0 to the list size.
        tyMobileChart.groupBars(0f, groupSpace, barSpace);
        tyMobileChart.invalidate();


    }

    /**
     * Loads the Bihar services report, one row per vendor type with a TOTAL_COUNT, and draws it as
     * a pie. Rows are parsed like the Maharashtra services report.
     */
    private void getgenderByEverUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReferralBRservices/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("nonuser response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        for (int i= 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            PhoneAccesibility accesibility = new PhoneAccesibility();
                            String strName = "";

                            // As in the Maharashtra pie, labels come from VENDOR_TYPE_E unless it
                            // contains "Maharashtra", in which case the shortened "name" is
                            // used.
                            if(jsonObject.getString("VENDOR_TYPE_E").contains("Maharashtra") || (jsonObject.getString("VENDOR_TYPE_E").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                Util.assertTrue(!strName.contains("Maharashtra"));
                                accesibility.setName(strName);
                            }else
                            {
                                accesibility.setName(jsonObject.getString("VENDOR_TYPE_E"));
                            }


                            // A row without TOTAL_COUNT throws JSONException, which the catch
                            // below reports as unreadable data.
                            accesibility.setTotal(jsonObject.getString("TOTAL_COUNT"));


                            accesibilityList.add(accesibility);

                        }
                        // Called even for an empty array; the pie is then drawn with no slices.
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds the Bihar pie from name and total pairs, with labels outside the slices and "BIHAR"
     * as the centre text.
     */
    private void makeEverChart(ArrayList<PhoneAccesibility> accesibilityList) {
        everUserChart=findViewById(R.id.everUserChart);
        ArrayList<PieEntry> segment = new ArrayList<>();
        // As in the Maharashtra pie, duplicate names collapse to the later total and slice order
        // follows the HashMap.
        Map<String, Integer> data = new HashMap<>();

        for (int i = 0; i < accesibilityList.size() ; i++) {
            data.put(accesibilityList.get(i).getName(),Integer.valueOf(accesibilityList.get(i).getTotal()));

        }

        for (String key : data.keySet()) {
            segment.add(new PieEntry(data.get(key), key));
        }

        PieDataSet dataSet = new PieDataSet(segment, "");
        dataSet.setValueTextSize(8f);
        // Three templates are copied back to back into this array; cnt tracks the next free slot,
        // and the array has to cover their combined length.
        int[] colors = new int[15];
        int cnt=0;

        for (int color : ColorTemplate.JOYFUL_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        for (int color : ColorTemplate.MATERIAL_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        for (int color : ColorTemplate.LIBERTY_COLORS) {
            colors[cnt]=color;
            cnt++;
        }
        dataSet.setColors(colors);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        Legend legend;
        legend = everUserChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // Sets the spacing between legend entries of the vertical legend below the pie.
        legend.setStackSpace(5f);

        everUserChart.setCenterText("BIHAR");
        everUserChart.setData(pieData);
        everUserChart.invalidate();

    }

    /**
     * Loads the workout report, with total and month values per area, and draws it as grouped
     * bars.
     */
    private void getdataYcworkOut() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getReffralYcWorkout/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("hvuniquewrk response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        accesibilityList = new ArrayList<>();
                        if(array.length()>0){
                            for (int i= 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                PhoneAccesibility accesibility = new PhoneAccesibility();
                                String strName = "";

                                if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                    strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                    Util.assertTrue(!strName.contains("Maharashtra"));
                                    accesibility.setName(strName);
                                }else
                                {
                                    accesibility.setName(jsonObject.getString("name"));
                                }


                                // Absent or JSON-null total and month default to "0" before
                                // charting.
                                if (jsonObject.has("total") && !jsonObject.isNull("total")) {
                                    accesibility.setTotal(jsonObject.getString("total"));
                                } else {
                                    accesibility.setTotal("0");
                                }
                                if (jsonObject.has("month") && !jsonObject.isNull("month")) {
                                    accesibility.setMonth(jsonObject.getString("month"));
                                } else {
                                    accesibility.setMonth("0");
                                }


                                accesibilityList.add(accesibility);
                            }

                            // Only reached with at least one area; otherwise a message is shown
                            // and the previous chart stays.
                            ycworkOutData(accesibilityList);
                        }else {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws total (blue) and month (orange) per area as grouped bars in YcworkOutChart, with the
     * same layout as the other grouped charts.
     */
    private void ycworkOutData(ArrayList<PhoneAccesibility> accesibilityList) {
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
        females = new ArrayList<>();

        for (int qq = 0; qq < accesibilityList.size(); qq++) {
            String name = accesibilityList.get(qq).getName();
            // Parsing here relies on the "0" defaults set in getdataYcworkOut.
            Float total = Float.valueOf(accesibilityList.get(qq).getTotal());
            Float month = Float.valueOf(accesibilityList.get(qq).getMonth());
            names.add(name);
            males.add(total);
            females.add((month));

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
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = YcworkOutChart.getAxisRight();
        rightAxis.setEnabled(false);
        YcworkOutChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(accesibilityList.size());
        YcworkOutChart.setDragEnabled(true);
        YcworkOutChart.setData(data);
        YcworkOutChart.setScaleEnabled(false);
        YcworkOutChart.setVisibleXRangeMaximum(6);
        // 2 × 0.30 + 0.4 = 1.0, so group i spans the range from i to i + 1 on an axis running from
        // 0 to the list size.
        YcworkOutChart.groupBars(0f, groupSpace, barSpace);
        YcworkOutChart.invalidate();

    }

    /**
     * Loads the current-user report per area and draws its countMale and countFemale values as
     * grouped bars.
     */
    private void getDataByCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getConsCurrentUserCp/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("currentUser response", response);
                progress.setVisibility(View.GONE);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        currentUserList = new ArrayList<>();
                        for (int i= 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CurrentUser user = new CurrentUser();
                            String strName = "";

                            // Same shortening of Maharashtra area names as in the other area-based
                            // reports.
                            if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                Util.assertTrue(!strName.contains("Maharashtra"));
                                user.setName(strName);
                            }else
                            {
                                user.setName(jsonObject.getString("name"));
                            }
                            // There are no has or isNull checks here. A row missing one of these
                            // keys throws JSONException, and the catch below shows a message
                            // instead of a chart.
                            user.setMale(jsonObject.getString("male"));

                            user.setFemale(jsonObject.getString("female"));
                            user.setCountMale(jsonObject.getString("countMale"));
                            user.setCountFemale(jsonObject.getString("countFemale"));
                            currentUserList.add(user);

                        }
                        // An empty array still reaches the chart builder, which draws no groups;
                        // this path shows no no-data message.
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Draws countMale (blue) and countFemale (orange) per area as grouped bars. The male and
     * female fields are stored by the parser but not read here.
     */
    private void currentUserDataGraph(ArrayList<CurrentUser> currentUserList) {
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
        females = new ArrayList<>();

        for (int qq = 0; qq < currentUserList.size(); qq++) {
            String name = currentUserList.get(qq).getName();
            // Count strings come straight from the response, so each has to be numeric text for
            // Float.valueOf.
            Float countMale = Float.valueOf(currentUserList.get(qq).getCountMale());
            Float countFemale = Float.valueOf(currentUserList.get(qq).getCountFemale());
            names.add(name);
            males.add(countMale);
            females.add((countFemale));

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
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = currentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        currentUseChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(currentUserList.size());
        currentUseChart.setDragEnabled(true);
        currentUseChart.setData(data);
        currentUseChart.setScaleEnabled(false);
        currentUseChart.setVisibleXRangeMaximum(6);
        // The same one-unit grouping as the other bar charts: 2 × 0.30 + 0.4 = 1.0.
        currentUseChart.groupBars(0f, groupSpace, barSpace);
        currentUseChart.invalidate();

    }

    /**
     * Loads the non-current-user report. The parsing is the same as getDataByCurrentUser, the
     * response goes into the shared currentUserList, and the result is drawn in its own chart.
     */
    private void getDataByNonCurrentUser() {
        progress.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder("https://api.reports-server.example/mobile/getConsNonCurrentUserCp/v1?");
        stringBuilder.append("year="+myear+"&month="+mMonth+"&state="+state);
        Log.e(TAG, stringBuilder.toString());

        StringRequest request = new StringRequest(Request.Method.GET, stringBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("NoncurrentUser response", response);
                progress.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("isError") && jsonObj.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObj.getJSONArray("data");
                        currentUserList = new ArrayList<>();
                        for (int i= 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            CurrentUser user = new CurrentUser();
                            String strName = "";

                            // Same shortening of Maharashtra area names as in the other area-based
                            // reports.
                            if(jsonObject.getString("name").contains("Maharashtra") || (jsonObject.getString("name").equalsIgnoreCase("Maharashtra 5 Districts"))){
                                strName = jsonObject.getString("name").replaceAll("Maharashtra", "MH");

                                Util.assertTrue(!strName.contains("Maharashtra"));
                                user.setName(strName);
                            }else
                            {
                                user.setName(jsonObject.getString("name"));
                            }
                            // These four fields are required; a missing key throws JSONException,
                            // which the catch below turns into a message.
                            user.setMale(jsonObject.getString("male"));

                            user.setFemale(jsonObject.getString("female"));
                            user.setCountMale(jsonObject.getString("countMale"));
                            user.setCountFemale(jsonObject.getString("countFemale"));
                            currentUserList.add(user);

                        }
                        // Reached even when the array is empty, which draws a chart with no
                        // groups.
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "JWT "+ sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());

                Log.e(TAG, headers.keySet().toString());

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Draws countMale (blue) and countFemale (orange) per area in noncurrentUseChart, laid out
     * like currentUserDataGraph.
     */
    private void NoncurrentUserDataGraph(ArrayList<CurrentUser> currentUserList) {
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
        females = new ArrayList<>();

        for (int qq = 0; qq < currentUserList.size(); qq++) {
            String name = currentUserList.get(qq).getName();
            // Each count is parsed from the response text, which has to be numeric.
            Float countMale = Float.valueOf(currentUserList.get(qq).getCountMale());
            Float countFemale = Float.valueOf(currentUserList.get(qq).getCountFemale());
            names.add(name);
            males.add(countMale);
            females.add((countFemale));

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
        leftAxis.setTextSize(11);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(10);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);


        YAxis rightAxis = noncurrentUseChart.getAxisRight();
        rightAxis.setEnabled(false);
        noncurrentUseChart.getLegend().setEnabled(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        for (int i = 0; i < males.size(); i++) {
            yVals1.add(new BarEntry(i, males.get(i)));
        }
        for (int i = 0; i < females.size(); i++) {
            yVals2.add(new BarEntry(i, females.get(i)));
        }
        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "barOne");
        set1.setColor(Color.parseColor("#2B547E"));
        set2 = new BarDataSet(yVals2, "barTwo");
        set2.setColor(Color.parseColor("#f48220"));

        set1.setHighlightEnabled(true);
        set2.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set2.setDrawValues(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(dataSets);
        float groupSpace = 0.4f;
        float barWidth = 0.30f;
        float barSpace = 0.0f;
        data.setBarWidth(barWidth);
        xAxis.setAxisMaximum(currentUserList.size());
        noncurrentUseChart.setDragEnabled(true);
        noncurrentUseChart.setData(data);
        noncurrentUseChart.setScaleEnabled(false);
        noncurrentUseChart.setVisibleXRangeMaximum(6);
        // Groups start at x = 0 and are one unit wide, matching the axis from 0 to the list size
        // and the centred labels.
        noncurrentUseChart.groupBars(0f, groupSpace, barSpace);
        noncurrentUseChart.invalidate();

    }

    /**
     * Required by the implemented listener interface. The picker in eveents has its own listener,
     * which handles the chosen month.
     */
    @Override
    public void onDateSet(int year, int monthOfYear) {

    }
}
