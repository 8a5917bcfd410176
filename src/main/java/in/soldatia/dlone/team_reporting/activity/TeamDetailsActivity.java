/*
 * Displays a team member's summary figures as a two-column grid of tiles. Tapping a tile opens the
 * matching history screen for that member. onCreate reads the counts, amounts, workforce id and
 * name from the launching Intent and builds one DashboardModel per tile. setupDashboard hands that
 * list to the inner adapter. The adapter's click listener sends most tiles straight to another
 * activity with the workforce id. The Response tile instead first fetches grouped survey counts
 * over the network through getSurveyResponse and passes the parsed rows on.
 */
package in.soldatia.dlone.team_reporting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.soldatia.dlone.R;
import in.soldatia.dlone.cdo_collection.activity.DirectPayActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.customview.ItemOffsetDecoration;
import in.soldatia.dlone.models.DashboardModel;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.sales_module.activities.CollectionHistoryActivity;
import in.soldatia.dlone.sales_module.activities.OrderHistoryActivity;
import in.soldatia.dlone.sales_order.activity.SalesOrderHistory;
import in.soldatia.dlone.survey.activity.SurveyResponseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamDetailsActivity extends AppCompatActivity {

    public static final String TAG = TeamDetailsActivity.class.getSimpleName();

    private SessionManager sessionManager;

    /**
     * Tile values copied from the launching Intent; each stays 0 when its extra is absent.
     */
    private int houseHoldCount=0, beneficiaryCount=0, surveyCount=0, surveyResponseCount=0,
            saleAmount=0, collectionAmount=0, outstandingAmount=0, paymentAmount=0, incomeAmount=0,
            soldatiaOrderCount=0;
    /**
     * Workforce id forwarded to every screen opened from here and used in the survey-count query;
     * it is -1 when the Intent lacks "workforceId".
     */
    private Long wfId;
    private String name = "";
    /**
     * Tiles in display order, built once in onCreate and shared by reference with the adapter.
     */
    private ArrayList<DashboardModel> teamDataList = new ArrayList<>();
    /**
     * Rows parsed from the survey-count response, rebuilt on every reply and passed whole to
     * SurveyResponseActivity.
     */
    ArrayList<SubmittedSurveyResponse> responseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);

        sessionManager=new SessionManager(this);

        // All int extras default to 0 and the id to -1, so a partial Intent still yields a full
        // set of tiles.
        Intent intent=getIntent();
        if(intent!=null){
            houseHoldCount=intent.getIntExtra("houseHold",0);
            beneficiaryCount=intent.getIntExtra("beneficiary",0);
            surveyCount=intent.getIntExtra("survey",0);
            surveyResponseCount=intent.getIntExtra("response",0);
            wfId=intent.getLongExtra("workforceId",-1);
            saleAmount=intent.getIntExtra("salesAmount",0);
            collectionAmount=intent.getIntExtra("collectionAmount",0);
            outstandingAmount=intent.getIntExtra("outstandingAmount",0);
            paymentAmount=intent.getIntExtra("paymentAmount",0);
            incomeAmount=intent.getIntExtra("incomeAmount",0);
            soldatiaOrderCount=intent.getIntExtra("orderCount",0);
            name=intent.getStringExtra("name");
        }

        // The toolbar title uses name, so the extras must be read before this call.
        setupToolbar();

        // The last constructor argument is the tile type that the adapter's click dispatch
        // compares against. The first is the visible label, which is literal for these four tiles
        // and looked up in the language map for the rest.
        DashboardModel dashboardModel = new DashboardModel("Household", R.drawable.ic_dash_household, houseHoldCount, R.color.house_hold_color, "Household");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel("Beneficiary", R.drawable.ic_dash_beneficiary, beneficiaryCount, R.color.beneficiary_color, "Beneficiary");
        teamDataList.add(dashboardModel);

        // This tile is matched on its label "Response" in the click handler, not on its type
        // "Survey Response".
        dashboardModel = new DashboardModel("Response", R.drawable.ic_dash_survey_responses, surveyResponseCount, R.color.survey_response_color, "Survey Response");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel("Survey", R.drawable.ic_dash_survey, surveyCount, R.color.survey_color, "Survey");
        teamDataList.add(dashboardModel);

        // Collection tiles open CollectionHistoryActivity. The Survey tile above has no branch in
        // the click handler, so tapping it does nothing.
        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Collections"), R.drawable.ic_dash_collections, collectionAmount, R.color.collection_color, "Collection");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Sales"), R.drawable.ic_dash_sales, saleAmount, R.color.sales_color, "Sales");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Soldatia_Order"), R.drawable.ic_dash_soldatia_order, soldatiaOrderCount, R.color.soldatia_order_color, "Soldatia Order");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Outstanding"), R.drawable.ic_dash_outstanding, outstandingAmount, R.color.outstanding_color, "Outstanding");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Income"), R.drawable.ic_dash_income, incomeAmount, R.color.income_color, "Income");
        teamDataList.add(dashboardModel);

        dashboardModel = new DashboardModel(AppController.getLanguageHashMap().get("Payments"), R.drawable.ic_dash_payment, paymentAmount, R.color.payment_color, "Payments");
        teamDataList.add(dashboardModel);

        // Runs last so the adapter receives the completed ten-tile list.
        setupDashboard();
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar did not install an action bar. Enabling the
        // up arrow routes taps to onOptionsItemSelected as android.R.id.home.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupDashboard(){
        RecyclerView reTeamList = findViewById(R.id.dashboard_tiles);

        // Two columns laid out vertically, so the ten tiles form five rows, with heights allowed
        // to differ per tile.
        reTeamList.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        reTeamList.addItemDecoration(itemDecoration);
        reTeamList.setAdapter(new TeamDetailsAdapter(teamDataList));
    }

    /**
     * Asks the server for this member's survey response counts grouped by key. On success it
     * flattens them into responseList and opens SurveyResponseActivity. It is called from the
     * Response tile's click listener, and each tap sends a new request.
     */
    private void getSurveyResponse(){
        String URL = "https://api.reporting.example/mobile/responseWfCount/v1?wfId=" + wfId;

        Log.e(TAG, URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String result) {
                        Log.e(TAG, result);
                        // Cleared on every reply so repeated taps do not stack rows from earlier
                        // responses.
                        responseList.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without "isError" is treated as a success.
                            boolean isError = false;
                            if (jsonObject.has("isError")) {
                                isError = jsonObject.getBoolean("isError");
                            }
                            if (!isError) {
                                // getJSONObject throws if "data" is missing. The catch below then
                                // ends parsing and no screen is opened.
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if (dataObj.has("totalCount") && !dataObj.isNull("totalCount")) {
                                    surveyResponseCount = dataObj.getInt("totalCount");
                                }
                                // The screen is opened only when this nested "data" object is
                                // present.
                                if (dataObj.has("data") && !dataObj.isNull("data")) {
                                    JSONObject typeObj = dataObj.getJSONObject("data");
                                    Iterator iterator = typeObj.keys();
                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        // A group row is added before the entries under its key.
                                        // Its key sits in the fourth argument and its last
                                        // argument is 0, while entry rows below carry 1. For
                                        // example, {"A":[s1,s2],"B":[]} gives the rows A, s1, s2,
                                        // B.
                                        SubmittedSurveyResponse groupModel = new SubmittedSurveyResponse(-1L, "", "", key, "", 0, 0);
                                        responseList.add(groupModel);
                                        // Keys whose value is not an array still produce a group
                                        // row, just with no entries after it.
                                        if (typeObj.get(key) instanceof JSONArray) {
                                            JSONArray array = typeObj.getJSONArray(key);
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject object = array.getJSONObject(i);
                                                // Each entry must have all six fields. A missing one
                                                // throws, stopping parsing before the activity
                                                // starts.
                                                SubmittedSurveyResponse model = new SubmittedSurveyResponse(object.getLong("surveyId"), object.getString("surveyName"),
                                                        object.getString("surveyTypeName"), object.getString("projectName"), object.getString("causeName"),
                                                        object.getInt("count"), 1);
                                                responseList.add(model);
                                            }

                                        }
                                    }

                                    // At this point the list holds every group and entry row
                                    // parsed from the reply.
                                    if (responseList != null) {
                                        Intent intent = new Intent(TeamDetailsActivity.this, SurveyResponseActivity.class);
                                        intent.putExtra("response", responseList);
                                        intent.putExtra("workforceId", wfId);
                                        startActivity(intent);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, Throwable::printStackTrace) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        // Volley's constructor takes a 30-second timeout, 0 retries and a backoff multiplier of 0,
        // so a slow reply fails once and is not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow has an action. True is still returned for every item, which marks them
        // all as handled.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    /**
     * Binds each DashboardModel to a tile view and routes taps by the tile's type string. Being an
     * inner class, it reaches wfId and getSurveyResponse of the enclosing activity.
     */
    public class TeamDetailsAdapter extends RecyclerView.Adapter<TeamDetailsAdapter.TeamHolder>{

        private ArrayList<DashboardModel> teamDataList;
        /**
         * Captured in onCreateViewHolder and used later by click listeners to start activities.
         * Binding always follows view creation, so it is set by the time a listener runs.
         */
        private Context context;

        TeamDetailsAdapter(ArrayList<DashboardModel> teamDataList){
            this.teamDataList=teamDataList;
        }
        @NonNull
        @Override
        public TeamHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.single_row_dashboard, viewGroup, false);
            return new TeamHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TeamHolder teamHolder, int i) {
            DashboardModel dashboardModel = teamDataList.get(i);

            teamHolder.dashboardLayout.setBackgroundResource(dashboardModel.getDashBgColor());
            teamHolder.dashboardName.setText(dashboardModel.getName());
            teamHolder.dashboardIcon.setImageResource(dashboardModel.getDashIcon());
            // The count is shown as plain digits, so amounts appear without currency or grouping.
            teamHolder.count.setText("" + dashboardModel.getCount());

            // A new listener replaces the old one on each bind, so a recycled view always acts for
            // the tile it currently shows.
            teamHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Matching uses equalsIgnoreCase and the first true branch wins. Any type not
                    // listed, such as Survey, falls through with no action.
                    if(dashboardModel.getName().equalsIgnoreCase("Response")){
                        getSurveyResponse();
                    }else if(dashboardModel.getType().equalsIgnoreCase("Sales")){
                        Intent intent = new Intent(context, OrderHistoryActivity.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }else if(dashboardModel.getType().equalsIgnoreCase("Collection")){
                        Intent intent = new Intent(context, CollectionHistoryActivity.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                   else if(dashboardModel.getType().equalsIgnoreCase("Outstanding")){
                        // Outstanding and Payments tiles both open DirectPayActivity with only the
                        // workforce id, so the two land on the same screen.
                        Intent intent = new Intent(context, DirectPayActivity.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                    else if(dashboardModel.getType().equalsIgnoreCase("Soldatia Order")){
                        Intent intent = new Intent(context, SalesOrderHistory.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                    else if(dashboardModel.getType().equalsIgnoreCase("Payments")){
                        Intent intent = new Intent(context, DirectPayActivity.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                    else if(dashboardModel.getType().equalsIgnoreCase("Income")){
                        // Income tiles open the same OrderHistoryActivity that Sales tiles open.
                        Intent intent = new Intent(context, OrderHistoryActivity.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                    else if(dashboardModel.getType().equalsIgnoreCase("Household")){
                        Intent intent = new Intent(context, MyTeamsHouseHold.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                    else if(dashboardModel.getType().equalsIgnoreCase("Beneficiary")){
                        Intent intent = new Intent(context, MyTeamsBeneficiary.class);
                        intent.putExtra("workforceId", wfId);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return teamDataList.size();
        }

        /**
         * Caches the tile's child views once per inflated row so binding does not search the
         * layout again.
         */
        class TeamHolder extends RecyclerView.ViewHolder{

            private LinearLayout dashboardLayout;
            private ImageView dashboardIcon;
            private TextView dashboardName, count;
            private RelativeLayout parent;

            TeamHolder(@NonNull View itemView) {
                super(itemView);
                // The clickable root is looked up by an id from a different R class than the other
                // views. It must exist in single_row_dashboard, or the click setup in
                // onBindViewHolder fails.
                parent = itemView.findViewById(com.payu.ui.R.id.parent);
                dashboardLayout = itemView.findViewById(R.id.linear_layout);
                dashboardIcon = itemView.findViewById(R.id.dashboard_icon);
                count = itemView.findViewById(R.id.count);
                dashboardName = itemView.findViewById(R.id.dashboard_name);
            }
        }
    }
}
