/*
 * Shows submitted survey responses under project headers, using each item's type to pick the row
 * layout. Type 0 gives a header row with the project name. Type 1 gives a response row with
 * survey, sub-survey, cause and response count. Tapping a response row opens
 * SurveyResponseListActivity with that response, the workforce id and the count. The context is
 * taken from the parent when a holder is created and used later by the click listener.
 */
package in.soldatia.dlone.survey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.survey.activity.SurveyResponseListActivity;

import java.util.ArrayList;

public class SurveyResponseAdapter extends RecyclerView.Adapter {

    private ArrayList<SubmittedSurveyResponse> responseList;
    private Context context;
    /**
     * Workforce id passed unchanged to the response list screen under "workforceId".
     */
    private Long wfId;

    public SurveyResponseAdapter(ArrayList<SubmittedSurveyResponse> responseList, Long wfId) {

        this.wfId = wfId;
        this.responseList = responseList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        context = viewGroup.getContext();
        View view;
        // i is the view type from getItemViewType, so the cases here must match the item types 0
        // and 1.
        switch (i) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.header_survey_response, viewGroup, false);
                return new HeaderHolder(view);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.single_row_survey_response, viewGroup, false);
                return new SurveyResponseHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // Switching on the holder's own view type keeps the casts below matched to the holder
        // created for that type.
        switch (viewHolder.getItemViewType()) {
            case 0:
                SubmittedSurveyResponse surveyResponse = responseList.get(i);
                if (surveyResponse != null) {
                    HeaderHolder headerHolder = (HeaderHolder) viewHolder;
                    headerHolder.projectName.setText(surveyResponse.getProjectName());
                }
                break;
            case 1:
                SubmittedSurveyResponse surveyResponse1 = responseList.get(i);
                if (surveyResponse1 != null) {
                    SurveyResponseHolder finalHolder = (SurveyResponseHolder) viewHolder;
                    finalHolder.surveyName.setText(surveyResponse1.getSurveyName());
                    finalHolder.subSurveyName.setText(surveyResponse1.getSubSurveyName());
                    finalHolder.causeName.setText(surveyResponse1.getCauseName());
                    finalHolder.responseCount.setText("Response : " + surveyResponse1.getCount());
                    // The listener is set on every bind so it captures the response currently
                    // shown in the recycled row.
                    finalHolder.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SurveyResponseListActivity.class);
                            // The whole response object travels with the intent, and its count is
                            // also sent separately under "count".
                            intent.putExtra("survey", surveyResponse1);
                            intent.putExtra("workforceId", wfId);
                            intent.putExtra("count", surveyResponse1.getCount());
                            context.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type picks its layout, so list order decides where headers fall: types
        // 0,1,1,0,1 give two headers, each above its responses.
        return responseList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    class SurveyResponseHolder extends RecyclerView.ViewHolder {

        private TextView surveyName;
        private TextView causeName;
        private TextView subSurveyName;
        private TextView responseCount;
        private RelativeLayout parent;

        public SurveyResponseHolder(@NonNull View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            surveyName = itemView.findViewById(R.id.survey_name);
            subSurveyName = itemView.findViewById(R.id.sub_survey);
            // The cause text goes into the view with id cause_image, which the layout must define
            // as a TextView for this assignment to work.
            causeName = itemView.findViewById(R.id.cause_image);
            responseCount = itemView.findViewById(R.id.response_count);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView projectName;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            projectName = itemView.findViewById(R.id.project_name);
        }
    }

}
