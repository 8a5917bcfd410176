/*
 * Lists beneficiaries for one survey with photo, name, gender, unique id and a badge showing how
 * many surveys they have already taken, and lets the user search them by mobile number or name.
 * Tapping a row checks the stored per-customer count against the survey limit in startSurvey. If
 * allowed, it opens SurveyActivity with the project, survey, sub-survey and beneficiary ids and
 * finishes the current activity. The analytics link opens SurveyAnalyticsActivity.
 * beneficiariesList holds the full data and filteredList what is shown; after construction only
 * updateList and the filter replace them.
 */
package in.soldatia.dlone.survey.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.survey.activity.SurveyActivity;
import in.soldatia.dlone.survey.activity.SurveyAnalyticsActivity;
import in.soldatia.dlone.survey.model.ConsumerSurveyCount;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyCountDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SurveyBeneficiaryAdapter extends RecyclerView.Adapter<SurveyBeneficiaryAdapter.BeneficiaryListHolder> implements Filterable {

    private Context context;
    /**
     * Full set the filter searches; filteredList starts as the same array and is swapped for
     * filter results.
     */
    private BeneficiaryModel[] beneficiariesList;
    private BeneficiaryModel[] filteredList;
    private Long projectId;
    private Long subSurveyId;
    private String uniqueId;
    private Long surveyId;
    /**
     * Maximum surveys per customer; 0 means no limit, as checked in startSurvey.
     */
    private int surveyLimit = 0;
    /**
     * Stays null until a survey row is tapped; the click listener assigns it just before calling
     * startSurvey, which reads it.
     */
    private SurveyCountDao surveyCountDao;
    private int locationSwitch = 0;
    private SessionManager sessionManager;
    private OfflineDataDao offlineDataDao;
    private Long setId = 1L;
    private String exitMessage = "";
    private String surveyType;

    /**
     * Static and shared by every instance; maps a customer id to the count shown in the badge, and
     * a null map hides every badge.
     */
    public static HashMap<Long, Integer> map;

    /**
     * The context must be an Activity, because startSurvey casts it to one in order to finish it.
     */
    public SurveyBeneficiaryAdapter(BeneficiaryModel[] beneficiariesList, Long projectId, String uniqueId, int surveyLimit, Long subSurveyId, Long surveyId, int locationSwitch, Long setId, String exitMessage, String surveyType,Context context) {
        this.beneficiariesList = beneficiariesList;
        this.filteredList = beneficiariesList;
        this.projectId = projectId;
        this.uniqueId = uniqueId;
        this.context = context;
        this.surveyLimit = surveyLimit;
        this.subSurveyId = subSurveyId;
        this.surveyId = surveyId;
        this.locationSwitch = locationSwitch;
        this.setId = setId;
        this.exitMessage = exitMessage;
        this.surveyType = surveyType;
        this.sessionManager = new SessionManager(context);

        offlineDataDao = AppDatabase.getDatabase(context).offlineDataDao();
    }


    public void updateList(BeneficiaryModel[] beneficiaryList) {
        // Reverses the array in place through its list view
        List<BeneficiaryModel> list = Arrays.asList(beneficiaryList);
        Collections.reverse(list);
        // Both fields now point at the reversed array, so an earlier search result is discarded
        // and the full list is shown.
        beneficiariesList = beneficiaryList;
        filteredList = beneficiaryList;
    }

    @NonNull
    @Override
    public BeneficiaryListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_details, viewGroup, false);
        return new BeneficiaryListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BeneficiaryListHolder beneficiaryListHolder, int i) {
        // Positions index filteredList, not the full list, so after a search row 0 is the first
        // match.
        BeneficiaryModel beneficiaryModel = filteredList[i];
        // Image URLs of ten characters or fewer are treated as missing, and the download drawable
        // is shown instead.
        if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 10) {
            Picasso.get().load(beneficiaryModel.getProfileImageUrl()).placeholder(R.drawable.download)
                    .resize(Utils.convertDpToPixel(40, context), Utils.convertDpToPixel(40, context))
                    .into(beneficiaryListHolder.imageView);
        } else {
            // Cancelling stops an earlier load into this recycled image view from overwriting the
            // default picture.
            Picasso.get().cancelRequest(beneficiaryListHolder.imageView);
            beneficiaryListHolder.imageView.setImageResource(R.drawable.download);
        }

        beneficiaryListHolder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getLastName());
        beneficiaryListHolder.gender.setText(beneficiaryModel.getGender());
        // Shows getCustomerAutoId, while startSurvey sends getUniqueId as the beneficiary's unique
        // id.
        beneficiaryListHolder.uniqueId.setText("Unique Id:"+beneficiaryModel.getCustomerAutoId());


        // The badge is hidden when the map is missing, has no entry for the customer, or holds 0;
        // a count of 4 shows "4".
        if (SurveyBeneficiaryAdapter.map != null && SurveyBeneficiaryAdapter.map.get(beneficiaryModel.getCustomerId()) != null) {
            if (SurveyBeneficiaryAdapter.map.get(beneficiaryModel.getCustomerId()) == 0) {
                beneficiaryListHolder.surveyCount.setVisibility(View.GONE);
            } else {
                beneficiaryListHolder.surveyCount.setText(SurveyBeneficiaryAdapter.map.get(beneficiaryModel.getCustomerId()) + "");
                beneficiaryListHolder.surveyCount.setVisibility(View.VISIBLE);
            }
        } else {
            beneficiaryListHolder.surveyCount.setVisibility(View.GONE);
        }

        beneficiaryListHolder.relSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                surveyCountDao = AppDatabase.getDatabase(context).surveyCountDao();
                startSurvey(beneficiaryModel, uniqueId);
            }
        });

        beneficiaryListHolder.analytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customers without an id, or with id -1, have no analytics, so only a toast is
                // shown.
                if(beneficiaryModel!=null && beneficiaryModel.getCustomerId()!=null && beneficiaryModel.getCustomerId()!=-1){

                    Intent intent = new Intent(context, SurveyAnalyticsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("beneficiaryId", beneficiaryModel.getCustomerId());
                    context.startActivity(intent);
                }
                else {
                    Toast.makeText(context,"Analytics Not available",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * A survey may start when no count row exists for the customer (also when the customer id is
     * null), when the limit is 0, or when the count is below the limit. With a limit of 3, a count
     * of 2 opens the survey and a count of 3 shows the limit message from the language map.
     */
    private void startSurvey(BeneficiaryModel beneficiaryModel, String uniqueId) {
        ConsumerSurveyCount consumerCount = null;
        if (beneficiaryModel.getCustomerId() != null) {
            consumerCount = surveyCountDao.getConsumerCount(subSurveyId, beneficiaryModel.getCustomerId());

            Log.e("Consumer Count :: " , new Gson().toJson(consumerCount));
        }
        if (consumerCount == null || surveyLimit == 0 || consumerCount.getCount() < surveyLimit) {
            Intent intent = new Intent(context, SurveyActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("surveyId", surveyId);
            intent.putExtra("subSurveyId", subSurveyId);
            intent.putExtra("locationSwitch", locationSwitch);
            intent.putExtra("setId", setId);
            intent.putExtra("surveyExitMessage", exitMessage);

            // Integer.parseInt throws NumberFormatException when the age text is not a whole
            // number.
            if (beneficiaryModel.getAge() != null && !TextUtils.isEmpty(beneficiaryModel.getAge())) {
                intent.putExtra("beneficiaryAge", Integer.parseInt(beneficiaryModel.getAge()));
            }
            intent.putExtra("beneficiaryId", beneficiaryModel.getCustomerId());
            intent.putExtra("uniqueId", beneficiaryModel.getUniqueId());
            // The adapter's own uniqueId is the household's, sent alongside the beneficiary's
            // unique id.
            intent.putExtra("houseHoldUniqueId", uniqueId);
            intent.putExtra("surveyTypeName", surveyType);
            // Finishing the current activity after the start removes the list screen from the back
            // stack.
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            Toast.makeText(context, AppController.getLanguageHashMap().get("Survey_Limit_Exceed"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered array, so the rows and count follow the current search.
        return filteredList.length;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-sensitive substring test, so "ram" finds "Vikram" but not
                // "Ramesh"; null fields are skipped.
                String query = charSequence.toString();
                BeneficiaryModel[] result;
                // An empty query restores the full list rather than giving an empty result.
                if (query.isEmpty()) {
                    result = beneficiariesList;
                } else {
                    ArrayList<BeneficiaryModel> filterArray = new ArrayList<>();
                    for (BeneficiaryModel beneficiaryModel : beneficiariesList) {
                        if ((beneficiaryModel.getMobile() != null && beneficiaryModel.getMobile().contains(query))
                                || (beneficiaryModel.getFirstName() != null && beneficiaryModel.getFirstName().contains(query))
                                || (beneficiaryModel.getLastName() != null && beneficiaryModel.getLastName().contains(query))) {
                            filterArray.add(beneficiaryModel);
                        }
                    }
                    result = filterArray.toArray(new BeneficiaryModel[filterArray.size()]);
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread with the array that performFiltering built on the
                // filter's worker thread.
                filteredList = (BeneficiaryModel[]) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class BeneficiaryListHolder extends RecyclerView.ViewHolder {

        private CircularImageView imageView;
        private TextView name;
        private RelativeLayout relSurvey;
        private TextView mobile;
        private ImageView copyNumber;
        private TextView analytics;
        private TextView gender;
        private TextView surveyCount;
        private TextView createdBy;
        private TextView uniqueNumber;
        private ImageView copyId;
        private TextView dob;
        private ImageView menu;
        private TextView uniqueId;

        BeneficiaryListHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            name = itemView.findViewById(R.id.name);
            gender = itemView.findViewById(R.id.gender);
            analytics = itemView.findViewById(R.id.analytics);
            relSurvey = itemView.findViewById(R.id.rel_survey);
            surveyCount = itemView.findViewById(R.id.survey_count);
            uniqueId = itemView.findViewById(R.id.uniqueId);
        }
    }
}
