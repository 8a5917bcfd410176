/*
 * Shows a project's surveys as one flat, sorted list and opens the right next screen when a row is
 * tapped. onCreate reads the project id from the launching intent, loads that project through the
 * survey DAO, and turns every survey, sub-survey and cause combination into one SurveyListModel
 * row. For example, a survey with two sub-surveys of three causes each gives six rows.
 * setupRecyclerView passes the rows to the inner adapter, which sorts them by survey name, binds
 * text, an image and a count read from the count DAO, and on tap picks the target activity from
 * the survey type string.
 */
package in.soldatia.dlone.survey.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.dl_follow.controller.Utils;
import in.soldatia.dlone.survey.model.CausesModel;
import in.soldatia.dlone.survey.model.CommunitySurveyCount;
import in.soldatia.dlone.survey.model.IndividualSurveyCount;
import in.soldatia.dlone.survey.model.SubSurveyModel;
import in.soldatia.dlone.survey.model.SurveyListModel;
import in.soldatia.dlone.survey.model.SurveyModel;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyCountDao;
import in.soldatia.dlone.survey.storage.SurveyDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * The DAOs and project id are set once in onCreate and then read by the inner adapter on every
 * bind and every tap, so they must be set before setupRecyclerView runs.
 */
public class SurveyListActivity extends AppCompatActivity {
    private SessionManager sessionManager;
    private SurveyDao surveyDao;
    private SurveyCountDao surveyCountDao;
    private RecyclerView surveyListView;
    /**
     * Project id taken from the "project" extra, or -1 when the extra is absent; every launch from
     * a row forwards it as "projectId".
     */
    private long id;
    /**
     * Rows built in onCreate; this same list object is handed to the adapter, which sorts it in
     * place, so after setup its order is by survey name.
     */
    private ArrayList<SurveyListModel> surveyListModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_list);
        sessionManager = new SessionManager(this);
        surveyDao = AppDatabase.getDatabase(this).surveyDao();
        surveyCountDao = AppDatabase.getDatabase(this).surveyCountDao();
        // Must follow setContentView, because setupToolbar looks up the toolbar view in the
        // inflated layout.
        setupToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            // With no "project" extra this is -1, and that value is still passed to
            // getProbjectById below.
            id = intent.getLongExtra("project", -1);
            // Rows are built once here from the stored project; counts are not copied into them
            // but read fresh each time a row is bound.
            ArrayList<SurveyModel> surveyModelList = surveyDao.getProbjectById(id).getSurveyList();
            for (int i = 0; i < surveyModelList.size(); i++) {
                SurveyModel surveyModel = surveyModelList.get(i);
                ArrayList<SubSurveyModel> subSurveyyList = surveyModel.getSubSurveyyList();
                for (int j = 0; j < subSurveyyList.size(); j++) {
                    SubSurveyModel subSurveyModel = subSurveyyList.get(j);
                    ArrayList<CausesModel> causesList = subSurveyModel.getCausesList();
                    // One row per cause, so a sub-survey with no causes, or a survey with no
                    // sub-surveys, adds no row at all.
                    for (int k = 0; k < causesList.size(); k++) {
                        CausesModel causesModel = causesList.get(k);
                        SurveyListModel surveyListModel = new SurveyListModel();
                        // Each row copies fields from all three levels: id, set, name, type,
                        // location switch and image from the survey; id, name, frequency and limit
                        // from the sub-survey; id, name and exit message from the cause.
                        surveyListModel.setSurveyId(surveyModel.getId());

                        surveyListModel.setSetId(surveyModel.getSetId());
                        surveyListModel.setSurveyName(surveyModel.getSurveyName());
                        surveyListModel.setSubSurveyId(subSurveyModel.getId());
                        surveyListModel.setSubSurveyName(subSurveyModel.getSubSurveyName());
                        surveyListModel.setCauseId(causesModel.getId());
                        surveyListModel.setLocationSwitch(surveyModel.getLocationSwitch());
                        surveyListModel.setCauseName(causesModel.getCause());
                        surveyListModel.setSurveyNameType(surveyModel.getSurveyNameType());
                        surveyListModel.setExitMessage(causesModel.getExitMessage());
                        surveyListModel.setImageUrl(surveyModel.getImageUrl());
                        surveyListModel.setFrequency(subSurveyModel.getFrequency());
                        surveyListModel.setSurveyLimit(subSurveyModel.getSurveyLimit());

                        // Only the first ten characters of the effective date string go to the
                        // display formatter; a string shorter than ten characters makes substring
                        // throw and stops onCreate.
                        surveyListModel.setLastAddedDate(Utils.getDateInDisplayFormatFromTimeStamp(surveyModel.getEffectiveDate().substring(0, 10)));

                        surveyListModelList.add(surveyListModel);

                    }

                }
            }
            // Only reached when an intent is present; otherwise no adapter is attached and the
            // list stays empty.
            setupRecyclerView(surveyListModelList);
        }
    }

    /**
     * Binds the flattened rows and routes taps by survey type; it reads the outer activity's DAOs
     * and project id directly.
     */
    public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyListHolder> {
        ArrayList<SurveyListModel> surveyList;
        Context context;

        SurveyListAdapter(final ArrayList<SurveyListModel> surveyList) {
            this.surveyList = surveyList;
            // Sorts the caller's list in place by survey name with a case-sensitive compareTo, so
            // uppercase names come before lowercase ones; Collections.sort is stable, so rows
            // sharing a survey name keep their sub-survey and cause order.
            Collections.sort(surveyList, (m1, m2) -> m1.getSurveyName().compareTo(m2.getSurveyName()));
        }

        @Override
        public SurveyListHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Context is kept here for the image loader and the limit Toast, so a row can only be
            // bound or tapped after a holder has been created.
            context = parent.getContext();
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_survey_list, parent, false);
            SurveyListHolder viewHolder = new SurveyListHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SurveyListHolder holder, final int position) {
            SurveyListModel surveyListModel = surveyList.get(position);
            holder.surveyName.setText(surveyListModel.getSurveyName());
            holder.causeName.setText(surveyListModel.getCauseName());
            holder.lastAdded.setText("Created :" +" "+surveyListModel.getLastAddedDate());
            // When the sub-survey name is null the text view is left as it was.
            if (surveyListModel.getSubSurveyName() != null) {
                holder.subSurvey.setText(surveyListModel.getSubSurveyName());
            }
            // An image URL of zero or one character shows the placeholder; otherwise the image is
            // loaded at the view's current width and a height of 24 dp converted to pixels.
            if (surveyListModel.getImageUrl().length() > 1) {
                in.soldatia.dlone.controller.Utils.setImageBySize(surveyListModel.getImageUrl(), in.soldatia.dlone.controller.Utils.convertDpToPixel(holder.imageView.getWidth(), context), in.soldatia.dlone.controller.Utils.convertDpToPixel(24, context), context,
                        holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.placeholder_large);
            }

            // A limit of 0 means no limit; a limit of 5 shows as the frequency followed by "
            // (Limit : 5)".
            if (surveyListModel.getSurveyLimit() == 0) {
                holder.frequency.setText(surveyListModel.getFrequency() + " (Unlimited)");
            }else{
                holder.frequency.setText(surveyListModel.getFrequency() + " (Limit : " + surveyListModel.getSurveyLimit() + ")");
            }
            // The raw type string gets " Type" appended only for display; the branches below
            // compare the raw value.
            holder.surveyType.setText(surveyListModel.getSurveyNameType() + " Type");

            // Consumer rows hide the count. The five community types read the community count
            // table and any other type reads the individual count table, both keyed by sub-survey
            // id. The count is shown only for these other types.
            if(surveyListModel.getSurveyNameType().equalsIgnoreCase("Consumer")){
                holder.surveyCount.setVisibility(View.GONE);
            }else if (surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Institution") || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Mohalla")
                    || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Individual") || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Village")
                    || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Couple")) {
                CommunitySurveyCount communitySurveyCount = surveyCountDao.getCommunityCount(surveyListModel.getSubSurveyId());
                // a missing count record shows as 0
                try {
                    holder.surveyCount.setText("Count : " + communitySurveyCount.getCount());
                } catch (Exception e) {
                    holder.surveyCount.setText("Count : " + "0");
                    e.printStackTrace();
                }
                holder.surveyCount.setVisibility(View.VISIBLE);
            }else{
                IndividualSurveyCount individualSurveyCount = surveyCountDao.getIndividualCount(surveyListModel.getSubSurveyId());
                // a missing count record shows as 0
                try {
                    holder.surveyCount.setText("Count : " + individualSurveyCount.getCount());
                } catch (Exception e) {
                    holder.surveyCount.setText("Count : " + "0");
                    e.printStackTrace();
                }
                holder.surveyCount.setVisibility(View.VISIBLE);
            }




            // The listener keeps this row's model, and on tap compares its type
            // case-insensitively: Consumer and Household go to SelectBeneficiaryActivity, "DLE
            // Type" to WorkForceCodeActivity, the five community types to
            // SurveyCommunitySelectionActivity, and anything else to SurveyActivity after a limit
            // check.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged at error level so the chosen type appears in the log whatever the
                    // filter level.
                    Log.e("SurveyName", surveyListModel.getSurveyNameType());
                    if (surveyListModel.getSurveyNameType().equalsIgnoreCase("Consumer")) {
                        Intent intent = new Intent(SurveyListActivity.this, SelectBeneficiaryActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("surveyId", surveyListModel.getSurveyId());
                        intent.putExtra("subSurveyId", surveyListModel.getSubSurveyId());
                        intent.putExtra("locationSwitch", surveyListModel.getLocationSwitch());
                        Log.e("Location Switch ", surveyListModel.getLocationSwitch() + "");
                        intent.putExtra("surveyExitMessage", surveyListModel.getExitMessage());
                        intent.putExtra("setId", surveyListModel.getSetId());
                        // The limit travels under the shared Constants key so the next screen can
                        // read it without a literal key string.
                        intent.putExtra(Constants.SURVEY_LIMIT, surveyListModel.getSurveyLimit());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        startActivity(intent);
                    } else if (surveyListModel.getSurveyNameType().equalsIgnoreCase("Household")) {
                        Intent intent = new Intent(SurveyListActivity.this, SelectBeneficiaryActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("surveyId", surveyListModel.getSurveyId());
                        intent.putExtra("subSurveyId", surveyListModel.getSubSurveyId());
                        intent.putExtra("locationSwitch", surveyListModel.getLocationSwitch());
                        Log.e("Location Switch ", surveyListModel.getLocationSwitch() + "");
                        intent.putExtra("surveyExitMessage", surveyListModel.getExitMessage());
                        intent.putExtra("setId", surveyListModel.getSetId());
                        intent.putExtra(Constants.SURVEY_LIMIT, surveyListModel.getSurveyLimit());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        startActivity(intent);
                    }
                    else if (surveyListModel.getSurveyNameType().equalsIgnoreCase("DLE Type")) {

                        Intent intent = new Intent(SurveyListActivity.this, WorkForceCodeActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("surveyId", surveyListModel.getSurveyId());
                        intent.putExtra("subSurveyId", surveyListModel.getSubSurveyId());
                        intent.putExtra("locationSwitch", surveyListModel.getLocationSwitch());
                        Log.e("Location Switch ", surveyListModel.getLocationSwitch() + "");
                        intent.putExtra("surveyExitMessage", surveyListModel.getExitMessage());
                        intent.putExtra("setId", surveyListModel.getSetId());
                        intent.putExtra(Constants.SURVEY_LIMIT, surveyListModel.getSurveyLimit());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        startActivity(intent);
                    }else if (surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Institution") || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Mohalla")
                            || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Individual") || surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Village") ||
                            surveyListModel.getSurveyNameType().equalsIgnoreCase("Community Couple")) {
                        // Gson writes a missing record as the JSON literal null, so the log line
                        // shows whether a count row exists for this sub-survey.
                        CommunitySurveyCount communitySurveyCount = surveyCountDao.getCommunityCount(surveyListModel.getSubSurveyId());
                        Log.e("Community Count :: ", new Gson().toJson(communitySurveyCount));
                        // the limit is checked but not enforced for community surveys
                       if (communitySurveyCount!=null){
                           if (surveyListModel.getSurveyLimit()!=0){
                               if(communitySurveyCount.getCount() >= surveyListModel.getSurveyLimit()){
                               }
                           }

                       }
                        Intent intent = new Intent(SurveyListActivity.this, SurveyCommunitySelectionActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("surveyId", surveyListModel.getSurveyId());
                        intent.putExtra("subSurveyId", surveyListModel.getSubSurveyId());
                        intent.putExtra("locationSwitch", surveyListModel.getLocationSwitch());
                        Log.e("Location Switch",surveyListModel.getLocationSwitch()+"");
                        intent.putExtra("setId", surveyListModel.getSetId());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        intent.putExtra("surveyExitMessage", surveyListModel.getExitMessage());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        intent.putExtra(Constants.SURVEY_LIMIT, surveyListModel.getSurveyLimit());
                        startActivity(intent);
                    }else{
                        // Individual count for this sub-survey; when there is no record the limit
                        // check is skipped and the survey opens.
                        IndividualSurveyCount individualSurveyCount = surveyCountDao.getIndividualCount(surveyListModel.getSubSurveyId());

                        Log.e("Individual Count :: ", new Gson().toJson(individualSurveyCount));
                        if (individualSurveyCount!=null){
                            // With a limit of 3 and a stored count of 3, the Toast is shown and
                            // the method returns before any activity starts; a limit of 0 skips
                            // the comparison entirely.
                            if (surveyListModel.getSurveyLimit()!=0)
                            if(individualSurveyCount.getCount() >= surveyListModel.getSurveyLimit()){
                            // The message text comes from the language map under
                            // "Survey_Limit_Exceed", using the context captured when the holder
                            // was created.
                            Toast.makeText(context, AppController.getLanguageHashMap()
                                    .get("Survey_Limit_Exceed"), Toast.LENGTH_LONG).show();
                            return;
                            }
                        }


                        // Unlike the other branches, this launch carries no Constants.SURVEY_LIMIT
                        // extra, because the limit has already been checked here.
                        Intent intent = new Intent(SurveyListActivity.this, SurveyActivity.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("surveyId", surveyListModel.getSurveyId());
                        intent.putExtra("subSurveyId", surveyListModel.getSubSurveyId());
                        intent.putExtra("locationSwitch", surveyListModel.getLocationSwitch());
                        Log.e("Location Switch",surveyListModel.getLocationSwitch()+"");
                        intent.putExtra("setId", surveyListModel.getSetId());
                        intent.putExtra("surveyExitMessage", surveyListModel.getExitMessage());
                        intent.putExtra("surveyTypeName", surveyListModel.getSurveyNameType());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One list entry per cause row, so the count equals the total built in onCreate.
            return surveyList.size();
        }

        /**
         * Keeps the row's views after one findViewById pass so binding does not search the layout
         * again.
         */
        class SurveyListHolder extends RecyclerView.ViewHolder {
            private TextView surveyName;
            private TextView subSurvey;
            private TextView lastAdded;
            private TextView frequency;
            private TextView causeName;
            private TextView surveyType;
            private TextView surveyCount;
            private ImageView imageView;
            private RelativeLayout cardView;

            SurveyListHolder(final View itemView) {

                super(itemView);

                cardView = itemView.findViewById(R.id.card_view);
                surveyName = itemView.findViewById(R.id.survey_name);
                subSurvey = itemView.findViewById(R.id.sub_survey);
                causeName = itemView.findViewById(R.id.cause_image);
                lastAdded = itemView.findViewById(R.id.last_added);
                imageView = itemView.findViewById(R.id.project_image);
                frequency = itemView.findViewById(R.id.frequency);
                surveyType = itemView.findViewById(R.id.survey_type);
                surveyCount = itemView.findViewById(R.id.survey_count);

            }
        }
    }

    /**
     * Uses a vertical linear layout with a divider between rows; the adapter sorts the passed list
     * as it is constructed.
     */
    private void setupRecyclerView(ArrayList<SurveyListModel> surveyModelList) {
        surveyListView = findViewById(R.id.survey_list);
        surveyListView.setLayoutManager(new LinearLayoutManager(this));
        SurveyListAdapter surveyListAdapter = new SurveyListAdapter(surveyModelList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(surveyListView.getContext(),
                DividerItemDecoration.VERTICAL);
        surveyListView.addItemDecoration(dividerItemDecoration);
        surveyListView.setAdapter(surveyListAdapter);
    }
    /**
     * The title comes from the language map under "Survey", so it shows whatever the current
     * language table holds for that key.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap()
                .get("Survey"));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setBackgroundColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here and
        // the up arrow turns on; a null would throw.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.module_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the project id field only inside this method.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every selection counts as handled; only the home item
        // acts, by going back.
        return true;
    }
}
