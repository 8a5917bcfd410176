/*
 * Binds an array of ProjectModel items to card rows in a RecyclerView, showing each project's
 * name, survey count, creation date and image. The context is captured when a holder is created.
 * It is reused by image loading and by the click listeners. A card tap opens SurveyListActivity,
 * and the sales button opens SalesHomeActivity; both pass the project id under "project".
 */
package in.soldatia.dlone.survey.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.SalesHomeActivity;
import in.soldatia.dlone.survey.activity.SurveyListActivity;
import in.soldatia.dlone.survey.model.ProjectModel;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectListHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder relies on it, which holds
     * because RecyclerView creates a holder before binding it.
     */
    private Context context;
    private ProjectModel[] projectList;

    public ProjectListAdapter(ProjectModel[] projectList) {
        this.projectList = projectList;
    }

    @NonNull
    @Override
    public ProjectListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_survey_project_list, viewGroup, false);
        return new ProjectListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectListHolder projectListHolder, int i) {

        final ProjectModel projectModel = projectList[i];
        projectListHolder.projectName.setText(projectModel.getName());
        // The count comes from the size of the project's survey list, so three surveys give "3
        // Surveys".
        projectListHolder.surveyCount.setText(projectModel.getSurveyList().size() + " Surveys");
        projectListHolder.lastAdded.setText("Created : " + projectModel.getEffectiveDate());
        // A URL longer than one character counts as present and is loaded at the image view's
        // current width and a height of 72, both passed through convertDpToPixel.
        if (projectModel.getProjectUrl().length() > 1) {
            Utils.setImageBySize(projectModel.getProjectUrl(), Utils.convertDpToPixel(projectListHolder.projectImage.getWidth(), context),
                    Utils.convertDpToPixel(72, context), context, projectListHolder.projectImage);
        } else {
            // Cancelling first stops a pending load, started for a project earlier bound to this
            // recycled row, from later replacing the placeholder.
            Picasso.get().cancelRequest(projectListHolder.projectImage);
            projectListHolder.projectImage.setImageResource(R.drawable.placeholder_large);
        }
        // Listeners are set again on every bind so a recycled card captures the project now shown,
        // not the one bound before.
        projectListHolder.projectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SurveyListActivity.class);
                intent.putExtra("project", projectModel.getId());
                context.startActivity(intent);
            }
        });

        // Only projects with isSale equal to 1 show the sales button; GONE also removes its space
        // from the layout.
        if (projectModel.getIsSale() == 1) {
            projectListHolder.salesButton.setVisibility(View.VISIBLE);
        } else {
            projectListHolder.salesButton.setVisibility(View.GONE);
        }

        projectListHolder.salesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SalesHomeActivity.class);
                intent.putExtra("project", projectModel.getId());
                // The OTP flag travels as the string "yes" when isOtp is 1 and as an empty string
                // otherwise.
                if(projectModel.getIsOtp() == 1){
                    intent.putExtra("otpvalue","yes");
                }
                else {
                    intent.putExtra("otpvalue","");
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return projectList.length;
    }

    public class ProjectListHolder extends RecyclerView.ViewHolder {

        private TextView projectName;
        private TextView surveyCount;
        private TextView lastAdded;
        private ImageView projectImage;
        private CardView projectCard;
        private Button salesButton;

        public ProjectListHolder(View itemView) {
            super(itemView);
            projectCard = itemView.findViewById(R.id.project_card);
            projectName = itemView.findViewById(R.id.project_name);
            surveyCount = itemView.findViewById(R.id.survey_count);
            lastAdded = itemView.findViewById(R.id.last_added);
            projectImage = itemView.findViewById(R.id.project_image);
            salesButton = itemView.findViewById(R.id.sales);
        }
    }

}
