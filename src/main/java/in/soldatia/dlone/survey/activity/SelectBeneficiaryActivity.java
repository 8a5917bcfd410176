/*
 * Shows the offline households as an expandable list, with each household's beneficiaries as its
 * children, and starts a survey for the beneficiary the user taps. onCreate loads the households
 * from the local database and builds the adapter. It then asks the server for survey counts per
 * beneficiary. The response fills map (customer id to count) and houseMap (group id to surveyed
 * flag), and the adapter reads both to draw count badges and tick icons. A location or creator
 * filter returned by WorkforceFilterActivity replaces the adapter's data through updateList, and
 * the search box then narrows that data through filter. Before SurveyActivity opens, startSurvey
 * checks the beneficiary's locally stored count against the survey limit.
 */
package in.soldatia.dlone.survey.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.fragments.WorkforceFilterActivity;
import in.soldatia.dlone.household.activity.AddHouseHoldActivity;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.adapter.SurveyBeneficiaryAdapter;
import in.soldatia.dlone.survey.model.ConsumerSurveyCount;
import in.soldatia.dlone.survey.model.SectionModel;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyCountDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the household list and passes the survey context it receives (project, survey, sub-survey,
 * set, limit, type, exit message) on to each screen it opens.
 */
public class SelectBeneficiaryActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "SelectBeneficiaryActivity";
    private ExpandableListView listView;
    private SessionManager sessionManager;
    /**
     * Array returned by the DAO. The adapter constructor reverses it in place, because
     * Arrays.asList writes through to the array, so after setupHouseHoldList this field holds the
     * households in reversed order.
     */
    private HouseHoldModel[] houseHoldList;
    private Long projectId;
    private ExpandableAdapter adapter;
    private SurveyCountDao surveyCountDao;
    private OfflineDataDao offlineDataDao;
    private FloatingActionButton addNewHouseHold;
    /**
     * setId starts at 1, but it keeps that value only when the intent has no projectId extra. When
     * that extra is present, a missing setId extra gives -1.
     */
    private Long surveyId, subSurveyId, setId = 1L;
    private String surveyType;
    private int locationSwitch = 0;
    private String exitMessage = "";
    private int surveyLimit = 0;
    /**
     * Customer id mapped to that beneficiary's survey count, filled by the count request and read
     * by the adapter and by SurveyBeneficiaryAdapter.
     */
    private HashMap<Long, Integer> map = new HashMap<>();
    private EditText search;
    private ArrayList<SectionModel> sectionList;
    /**
     * Copy of the DAO order taken before the adapter reverses houseHoldList. The "clear" filter
     * rebuilds the list from it.
     */
    private HouseHoldModel[] tempHouseHoldList;
    /**
     * Server group id mapped to whether any member of that group has been surveyed. getGroupView
     * compares it with each household's getHouseHoldId.
     */
    private HashMap<Long, Boolean> houseMap = new HashMap<>();
    private TextView countTV;
    /**
     * Result of the latest location or creator filter. It is handed to the adapter as a fresh
     * array each time.
     */
    private ArrayList<HouseHoldModel> list = new ArrayList<>();
    private boolean isFiltered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_beneficiary);
        sessionManager = new SessionManager(this);
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();
        surveyCountDao = AppDatabase.getDatabase(this).surveyCountDao();
        countTV = findViewById(R.id.countTV);
        Intent intent = getIntent();
        search = findViewById(R.id.search_Key);

        // Every extra is read only when projectId is present. Otherwise surveyId, subSurveyId and
        // surveyType stay null and surveyLimit stays 0, which means no limit.
        if (intent != null) {
            if (intent.hasExtra("projectId")) {
                projectId = intent.getLongExtra("projectId", -1L);
                setId = intent.getLongExtra("setId", -1L);
                surveyId = intent.getLongExtra("surveyId", -1L);
                locationSwitch = intent.getIntExtra("locationSwitch", 0);
                subSurveyId = intent.getLongExtra("subSurveyId", -1L);
                exitMessage = intent.getStringExtra("surveyExitMessage");
                surveyLimit = intent.getIntExtra(Constants.SURVEY_LIMIT, 0);
                surveyType = intent.getStringExtra("surveyTypeName");
            }
        }
        Log.e("Sub survey Id ", "" + subSurveyId);
        setupToolbar();
        houseHoldList = offlineDataDao.getAllHouseHold();
        // Copies element by element so that the later in-place reversal of houseHoldList leaves
        // this array untouched.
        tempHouseHoldList = new HouseHoldModel[this.houseHoldList.length];
        for (int i = 0; i < houseHoldList.length; i++) {
            tempHouseHoldList[i] = houseHoldList[i];
        }
        // Shows the unfiltered total. For example, 12 households show "12 household are
        // displaying".
        countTV.setText(houseHoldList.length + " household are displaying");

        // The adapter must exist before the count request is sent, because the response only
        // refreshes the list when adapter is not null.
        setupHouseHoldList();
        addNewHouseHold = findViewById(R.id.add_house_hold);
        addNewHouseHold.setOnClickListener(this);
        getBeneficiarySurveyCount();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the adapter's copy of the current location filter result.
                adapter.filter(s.toString());
            }
        });

    }

    /**
     * Fetches survey counts for the current subSurveyId and records them in map and houseMap.
     * Volley delivers the response on the main thread, so the adapter can be notified directly
     * from the listener.
     */
    private void getBeneficiarySurveyCount() {
        String surveyCountURL = "https://api.surveys.example/survey/getbeneficiaryCountSurveyCount?subSurveyId=" + subSurveyId;
        Log.e("Ben survey's count", surveyCountURL);
        // Gives the other adapter an empty map until the response arrives. The activity's own map
        // is not cleared here, so a refresh overwrites the counts of customers present in the
        // response and keeps the earlier counts of all others.
        SurveyBeneficiaryAdapter.map = new HashMap<>();
        StringRequest strReq = new StringRequest(Request.Method.GET, surveyCountURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("Count Response ", response.toString());

                        try {
                            // Only a body whose "status" equals "success", in any case, is
                            // applied. Any other body, or a JSON parse error, leaves both maps as
                            // they were and only prints the stack trace.
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.has("status")) {
                                if (jsonResponse.getString("status").equalsIgnoreCase("success")) {
                                    JSONArray data = jsonResponse.getJSONArray("data");
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject groupObject = data.getJSONObject(i);
                                        Long groupId = groupObject.getLong("groupId");
                                        JSONArray beneficiarySurveysCount = groupObject.getJSONArray("beneficiary");
                                        // A group is surveyed when the total count over all of its
                                        // beneficiary entries is above 0, whatever their order.
                                        boolean status = beneficiarySurveysCount.length() != 0;
                                        int memberCount = 0;
                                        for (int k = 0; k < beneficiarySurveysCount.length(); k++) {
                                            JSONObject beneficiaryObj = beneficiarySurveysCount.getJSONObject(k);
                                            // Each beneficiary's own count goes into map, while
                                            // memberCount sums the counts for the group. Counts of
                                            // 0, 0 and 2 give status true, and counts of 0 and 0
                                            // give false.
                                            int count = beneficiaryObj.getInt("count");
                                            memberCount += count;
                                            status = memberCount != 0;
                                            Long customerId = beneficiaryObj.getLong("customerId");
                                            map.put(customerId, count);
                                        }
                                        // Points the other adapter at the same map instance, so
                                        // later updates to map are visible to it as well.
                                        SurveyBeneficiaryAdapter.map = map;
                                        houseMap.put(groupId, status);
                                        // The list is redrawn once per group in the response, not
                                        // once at the end.
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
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
                // The session token goes into the Authorization header with the JWT prefix.
                // Language name, language id and the device's local IP address travel as separate
                // headers.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }

        };

        // Uses a 30 second timeout with zero retries and a backoff multiplier of 0, so a slow
        // server produces one error callback and no second attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Beneficiary");
        setSupportActionBar(toolbar);
        // requireNonNull throws if the layout's toolbar was not installed as the action bar,
        // instead of failing later on a null action bar.
        Objects.requireNonNull(
                getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupHouseHoldList() {
        listView = findViewById(R.id.list);
        // The constructor reverses houseHoldList in place, so groups appear in the reverse of the
        // DAO order.
        adapter = new ExpandableAdapter(houseHoldList, this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions refer to the adapter's current array, which may be a filtered or
                // searched subset, so the household and beneficiary are looked up through the
                // adapter rather than the activity's arrays.
                HouseHoldModel selectedHouseHold = (HouseHoldModel) adapter.getGroup(groupPosition);
                BeneficiaryModel selectedBeneficiary = (BeneficiaryModel) adapter.getChild(groupPosition, childPosition);
                Log.e(TAG, " Selected House Hold " + new Gson().toJson(selectedHouseHold));
                Log.e(TAG, " Selected Beneficiary " + new Gson().toJson(selectedBeneficiary));
                // Returning true marks the child click as handled.
                startSurvey(selectedBeneficiary, selectedHouseHold.getUniqueId());
                return true;
            }
        });
    }

    /**
     * Opens SurveyActivity unless the locally stored count for this beneficiary has reached
     * surveyLimit. With a limit of 3, a count of 2 starts the survey and a count of 3 shows the
     * limit toast.
     */
    private void startSurvey(BeneficiaryModel beneficiary, String houseHoldUniqueId) {
        ConsumerSurveyCount consumerCount = null;
        // A beneficiary without a customer id has no stored count, so consumerCount stays null and
        // the survey always starts.
        if (beneficiary.getCustomerId() != null) {
            consumerCount = surveyCountDao.getConsumerCount(subSurveyId, beneficiary.getCustomerId());
            Log.e("Consumer Count :: ", new Gson().toJson(consumerCount));
        }
        // A surveyLimit of 0 disables the check, as does a missing count row.
        if (consumerCount == null || surveyLimit == 0 || consumerCount.getCount() < surveyLimit) {
            Intent intent = new Intent(SelectBeneficiaryActivity.this, SurveyActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("surveyId", surveyId);
            intent.putExtra("subSurveyId", subSurveyId);
            intent.putExtra("locationSwitch", locationSwitch);
            intent.putExtra("setId", setId);
            intent.putExtra("surveyExitMessage", exitMessage);
            // The age extra is added only when the age text is non-empty, so SurveyActivity
            // receives no beneficiaryAge for an unknown age.
            if (beneficiary.getAge() != null && !TextUtils.isEmpty(beneficiary.getAge()))
                intent.putExtra("beneficiaryAge", Integer.parseInt(beneficiary.getAge()));
            intent.putExtra("beneficiaryId", beneficiary.getCustomerId());
            intent.putExtra("uniqueId", beneficiary.getUniqueId());
            intent.putExtra("houseHoldUniqueId", houseHoldUniqueId);
            intent.putExtra("surveyTypeName", surveyType);
            startActivity(intent);
            // Closes this screen so that back navigation from the survey skips the selection list.
            finish();
        } else {
            Toast.makeText(this, AppController.getLanguageHashMap().get("Survey_Limit_Exceed"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The new household's beneficiary comes back through onActivityResult with
        // CREATE_BENEFICIARY_REQUEST_CODE.
        if (v.getId() == R.id.add_house_hold) {
            Intent intent = new Intent(SelectBeneficiaryActivity.this, AddHouseHoldActivity.class);
            intent.putExtra("attendanceForceFully", true);
            startActivityForResult(intent, Constants.CREATE_BENEFICIARY_REQUEST_CODE);
        }
    }

    /**
     * On selecting action bar icons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled. Items other than home, refresh and filter do
        // nothing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_refresh) {
            // Re-runs the count request so the badges and ticks reflect surveys submitted since
            // the screen opened.
            getBeneficiarySurveyCount();
        } else if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(this, WorkforceFilterActivity.class);
            // Tells the filter screen which caller opened it.
            intent.putExtra("from", SelectBeneficiaryActivity.class.getSimpleName());
            startActivityForResult(intent, Constants.WORKFORCE_FILTER);
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a beneficiary is created, the survey starts for it at once. The activity then
        // finishes even when startSurvey only showed the limit toast.
        if (requestCode == Constants.CREATE_BENEFICIARY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                BeneficiaryModel model = (BeneficiaryModel) data.getSerializableExtra("beneficiary");
                String houseHoldUniqueId = data.getStringExtra("houseHoldUniqueId");
                startSurvey(model, houseHoldUniqueId);
                finish();
            }
        } else if (resultCode == RESULT_OK && requestCode == Constants.WORKFORCE_FILTER) {
            // A result without filterInputKey changes nothing. Otherwise isFiltered is set and
            // list is rebuilt from the DAO query chosen below.
            String key = data.getStringExtra("filterInputKey");
            if (key != null) {
                isFiltered = true;
                String value = data.getStringExtra("filterInputValue");
                String createdBySelected = data.getStringExtra("createdBySelected");
                Log.e("Filter Data ", key + " " + value + " Created By: " + createdBySelected);
                if (key.equalsIgnoreCase("countryId")) {
                    // The filter value is a comma-separated list of ids. For example, "4,7"
                    // becomes {"4","7"} for the DAO query.
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByCountryId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("stateId")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByStateId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("districtId")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByDistrictId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("blockId")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByBlockId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("panchayatId")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByPanchayatId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("villageId")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldByVillageId(value.split(","));
                    copyArray(array);
                } else if (key.equalsIgnoreCase("clear")) {
                    list.clear();
                    Collections.addAll(list, tempHouseHoldList);
                    countTV.setText(list.size() + " household are displaying");

                } else if (createdBySelected.equalsIgnoreCase("Me")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldCreatedByMe("" + sessionManager.getUserId());
                    copyArray(array);
                } else if (createdBySelected.equalsIgnoreCase("Others")) {
                    HouseHoldModel[] array = offlineDataDao.getHouseHoldCreatedByOthers("" + sessionManager.getUserId());
                    copyArray(array);
                } else {
                    HouseHoldModel[] array = offlineDataDao.getAllHouseHold();
                    copyArray(array);
                }
                // Passes a new array, so the reversal inside updateList leaves list in DAO order.
                if(adapter != null)adapter.updateList(list.toArray(new HouseHoldModel[list.size()]));
            }
        }
    }

    /**
     * Replaces the contents of list with the query result and updates the displayed count. The
     * adapter is refreshed afterwards by the caller.
     */
    private void copyArray(HouseHoldModel[] array) {
        list.clear();
        Collections.addAll(list, array);
        countTV.setText(list.size() + " household are displaying");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * Adapter over an array of households whose children are loaded from the offline DAO on every
     * request. It keeps duplicateHHArray as the base set for searches and houseHoldList as what is
     * currently shown.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {
        HouseHoldModel[] houseHoldList, duplicateHHArray;
        private Context context;
        ArrayList<HouseHoldModel> filteredHouseholdList = new ArrayList<>();

        ExpandableAdapter(HouseHoldModel[] houseHoldList, Context context) {
            this.context = context;
            // Reverses the caller's array in place, then copies it into duplicateHHArray so that a
            // search can narrow houseHoldList and an empty search can restore it.
            Collections.reverse(Arrays.asList(houseHoldList));
            this.houseHoldList = houseHoldList;
            duplicateHHArray = new HouseHoldModel[houseHoldList.length];
            for (int i = 0; i < duplicateHHArray.length; i++) {
                duplicateHHArray[i] = houseHoldList[i];
            }
        }

        /**
         * Reverses the given array in place and makes it the displayed set and the search base.
         */
        public void updateList(HouseHoldModel[] array) {
            Collections.reverse(Arrays.asList(array));
            houseHoldList = array;
            filteredHouseholdList.clear();
            // filteredHouseholdList and duplicateHHArray are refilled here, so a later search
            // runs over the households of the current filter.
            duplicateHHArray = array;
            Collections.addAll(filteredHouseholdList, array);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return houseHoldList.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Beneficiaries are queried on each call rather than cached. A household whose local
            // id is 0 is looked up by its server household id, and any other is looked up by its
            // local id.
            BeneficiaryModel[] beneficiaryModels;
            Log.e("Local ID", houseHoldList[groupPosition].getId() + " ");
            if (houseHoldList[groupPosition].getId() == 0L) {
                beneficiaryModels = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId());
            } else {
                beneficiaryModels = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId());
            }
            return beneficiaryModels.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return houseHoldList[groupPosition];
        }

        /**
         * Uses the same lookup rule as getChildrenCount, so a child position valid there indexes
         * the same array here.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            BeneficiaryModel beneficiaryModel;
            if (houseHoldList[groupPosition].getId() == 0L) {
                beneficiaryModel = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
            } else {
                beneficiaryModel = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
            }
            return beneficiaryModel;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which matches hasStableIds returning false because filtering
            // reorders the groups.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView when possible. The GroupHolder stored in the view's tag saves
            // repeated findViewById calls.
            GroupHolder holder;
            View views = convertView;
            final HouseHoldModel houseHoldModel = houseHoldList[groupPosition];
            if (convertView == null) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                views = layoutInflater.inflate(R.layout.single_row_beneficiary_header, null);
                holder = new GroupHolder(views);
                views.setTag(holder);
            } else {
                holder = (GroupHolder) views.getTag();
            }

            holder.number.setText(houseHoldModel.getMobile());
            holder.name.setText(houseHoldModel.getHouseName());
            holder.houseHoldId.setText("#" + houseHoldModel.getHouseHoldId());
            // An image string of 10 characters or fewer is treated as absent, and the default
            // house image is shown instead.
            if (houseHoldModel.getHouseHoldImage() != null && houseHoldModel.getHouseHoldImage().length() > 10) {
                Picasso.get().load(houseHoldModel.getHouseHoldImage())
                        .placeholder(R.drawable.house_hold_image)
                        .resize(Utils.convertDpToPixel(78, context), Utils.convertDpToPixel(78, context))
                        .error(R.drawable.house_hold_image)
                        .into(holder.houseHoldImage);
            } else {
                holder.houseHoldImage.setImageResource(R.drawable.house_hold_image);
            }

            // The shown count is the larger of the beneficiaries stored under this household's
            // local id and the household's total field. With 2 stored and a total of 5 the row
            // shows 5, and with 6 stored and a total of 5 it shows 6.
            int beneficiaryCount = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            if (beneficiaryCount > houseHoldList[groupPosition].getTotal())
                beneficiaryCount = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            else beneficiaryCount = houseHoldList[groupPosition].getTotal();
            // No tick is shown until the count response has an entry for this household's id. An
            // entry whose status is false hides the tick as well.
            if (houseMap != null && houseMap.get(houseHoldList[groupPosition].getHouseHoldId()) != null) {
                boolean memberSurveyed = houseMap.get(houseHoldList[groupPosition].getHouseHoldId());
                if (memberSurveyed) {
                    holder.tickIcon.setVisibility(View.VISIBLE);
                    // The icon colour depends on which genders have a positive count in map: both
                    // gives green, male only gives blue, female only gives pink, and neither gives
                    // green. The icon is reset on every pass, so the last pass, which has seen all
                    // beneficiaries, decides the final colour.
                    BeneficiaryModel[] beneficiaryList = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId());
                    boolean isMaleSurveyed = false;
                    boolean isFemaleSurveyed = false;
                    for (int i = 0; i < beneficiaryList.length; i++) {
                        int count = 0;
                        if (map.get(beneficiaryList[i].getCustomerId()) != null)
                            count = map.get(beneficiaryList[i].getCustomerId());
                        if (beneficiaryList[i].getGender().equalsIgnoreCase("Male") && count > 0)
                            isMaleSurveyed = true;
                        if (beneficiaryList[i].getGender().equalsIgnoreCase("Female") && count > 0)
                            isFemaleSurveyed = true;
                        if (isMaleSurveyed && isFemaleSurveyed)
                            holder.tickIcon.setImageResource(R.drawable.ic_green_tick);
                        else if (isMaleSurveyed && !isFemaleSurveyed)
                            holder.tickIcon.setImageResource(R.drawable.ic_blue_tick);
                        else if (!isMaleSurveyed && isFemaleSurveyed)
                            holder.tickIcon.setImageResource(R.drawable.ic_pink_tick);
                        else holder.tickIcon.setImageResource(R.drawable.ic_green_tick);
                    }
                } else {
                    holder.tickIcon.setVisibility(View.GONE);
                }
            } else {
                holder.tickIcon.setVisibility(View.GONE);
            }
            // A household with no beneficiaries only shows a toast when its count is tapped.
            if (beneficiaryCount == 0) {
                holder.beneficiaryCount.setText(beneficiaryCount + " beneficiaries");
                holder.beneficiaryCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(SelectBeneficiaryActivity.this, "Create Beneficiary", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.beneficiaryCount.setText(beneficiaryCount + " beneficiaries");
                holder.beneficiaryCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the "HouseHold" survey type, tapping the count does nothing. For
                        // other types it opens the household's beneficiary list with the same
                        // survey context this screen received.
                        if (!surveyType.equalsIgnoreCase("HouseHold")) {
                            Intent intent = new Intent(context, SurveyBeneficiaryListActivity.class);
                            intent.putExtra("houseHold", houseHoldModel);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("houseHoldUniqueId", houseHoldModel.getUniqueId());
                            intent.putExtra("subSurveyId", subSurveyId);
                            intent.putExtra("surveyId", surveyId);
                            intent.putExtra(Constants.SURVEY_LIMIT, surveyLimit);
                            intent.putExtra("surveyTypeName", surveyType);
                            intent.putExtra("surveyExitMessage", exitMessage);
                            intent.putExtra("locationSwitch", locationSwitch);
                            intent.putExtra("setId", setId);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            return views;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            View views = convertView;
            // The beneficiary comes from the DAO for each bind, through getChild.
            final BeneficiaryModel beneficiaryModel = (BeneficiaryModel) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                views = layoutInflater.inflate(R.layout.single_row_beneficiary_details, null);
                holder = new ChildHolder(views);
                views.setTag(holder);
            } else {
                holder = (ChildHolder) views.getTag();
            }
            holder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getMiddleName() + " " + beneficiaryModel.getLastName());
            holder.gender.setText(beneficiaryModel.getGender());
            holder.uniqueId.setText("Unique Id:" + beneficiaryModel.getCustomerAutoId());
            // The badge shows only a positive count from map. A zero count or a customer absent
            // from map hides it.
            if (map != null && map.get(beneficiaryModel.getCustomerId()) != null) {
                if (map.get(beneficiaryModel.getCustomerId()) == 0) {
                    holder.surveyCount.setVisibility(View.GONE);
                } else {
                    holder.surveyCount.setText("" + map.get(beneficiaryModel.getCustomerId()));
                    holder.surveyCount.setVisibility(View.VISIBLE);
                }
            } else {
                holder.surveyCount.setVisibility(View.GONE);
            }
            // Profile images of 10 characters or fewer fall back to the default drawable.
            if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 10) {
                Picasso.get().load(beneficiaryModel.getProfileImageUrl())
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.download);
            }
            holder.analytics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics need a real customer id. A null id or -1 shows a toast instead of
                    // opening SurveyAnalyticsActivity.
                    if (beneficiaryModel != null && beneficiaryModel.getCustomerId() != null && beneficiaryModel.getCustomerId() != -1) {
                        Intent intent = new Intent(context, SurveyAnalyticsActivity.class);
                        intent.putExtra("projectId", projectId);
                        intent.putExtra("beneficiaryId", beneficiaryModel.getCustomerId());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Analytics Not available", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return views;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Rebuilds the shown set from duplicateHHArray each time, so deleting characters widens
         * the result again. The mobile number is compared case-sensitively.
         */
        public void filter(String searchString) {
            Log.e("search string ", searchString);
            // An empty search restores the whole base set.
            if (searchString.isEmpty()) {
                filteredHouseholdList.clear();
                Collections.addAll(filteredHouseholdList, duplicateHHArray);
            } else {
                filteredHouseholdList.clear();
                for (HouseHoldModel model : duplicateHHArray) {
                    // A match is a substring of the mobile number, or of the house name ignoring
                    // case. So "ram", "Ram" and "RAM" all match "Ram Niwas".
                    if (model.getMobile().contains(searchString) || model.getHouseName().toLowerCase().contains(searchString.toLowerCase()) || model.getHouseName().contains(searchString)) {
                        filteredHouseholdList.add(model);
                    }
                }
                Log.e("Filtered List ", new Gson().toJson(filteredHouseholdList) + " size " + filteredHouseholdList.size());
            }
            HouseHoldModel[] houseHoldModelArray = new HouseHoldModel[filteredHouseholdList.size()];
            // Only houseHoldList is replaced. duplicateHHArray keeps the base set for the next
            // search.
            this.houseHoldList = filteredHouseholdList.toArray(houseHoldModelArray);
            notifyDataSetChanged();
        }

        /**
         * Caches the child row's views once per inflated row.
         */
        class ChildHolder {
            private TextView name, gender, surveyCount, analytics, uniqueId;
            private CircularImageView imageView;

            ChildHolder(View childView) {
                imageView = childView.findViewById(R.id.profile_image);
                name = childView.findViewById(R.id.name);
                gender = childView.findViewById(R.id.gender);
                surveyCount = childView.findViewById(R.id.survey_count);
                analytics = childView.findViewById(R.id.analytics);
                uniqueId = childView.findViewById(R.id.uniqueId);
            }
        }

        /**
         * Caches the group row's views once per inflated row, including the tick icon that
         * getGroupView shows or hides.
         */
        class GroupHolder {
            private TextView houseHoldId, number, name, beneficiaryCount;
            private ImageView houseHoldImage, tickIcon;

            GroupHolder(View convertView) {
                houseHoldId = convertView.findViewById(R.id.house_hold_id);
                number = convertView.findViewById(R.id.house_hold_number);
                name = convertView.findViewById(R.id.house_hold_name);
                beneficiaryCount = convertView.findViewById(R.id.beneficiary_count);
                houseHoldImage = convertView.findViewById(R.id.house_hold_icon);
                tickIcon = convertView.findViewById(R.id.tick_icon);
            }
        }
    }
}
