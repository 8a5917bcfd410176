/*
 * Lists trainings in a RecyclerView that mixes header rows with detail rows, chosen by each
 * TrainingModel's type. Type 0 shows a project name. Type 1 shows name, type, date and venue, and
 * opening it starts CourseActivity with that training's id. getItemViewType passes the model type
 * through unchanged, so onCreateViewHolder and onBindViewHolder agree on which holder to inflate
 * and cast.
 */
package in.soldatia.dlone.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.training.activity.CourseActivity;
import in.soldatia.dlone.training.models.TrainingModel;

import java.util.ArrayList;

public class TrainingAdapter extends RecyclerView.Adapter {
    private ArrayList<TrainingModel> trainingList;
    /**
     * Captured in onCreateViewHolder and used later by detail-row click handlers to start
     * CourseActivity.
     */
    private Context context;

    public TrainingAdapter(ArrayList<TrainingModel> trainingList) {
        this.trainingList = trainingList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The view type comes from getItemViewType, so it is 0, 1 or -1.
        switch (viewType) {
            case 0:
                View trainingHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.signle_row_training_header, parent, false);
                return new TrainingHeader(trainingHeader);

            case 1:

                View trainingDetail = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_training_detail, parent, false);
                return new TrainingDetail(trainingDetail);
        }
        // Reached only for view type -1, meaning a model type other than 0 or 1, and null is
        // returned in that case.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrainingModel trainingModel = trainingList.get(position);

        // Switching on the model type rather than the holder keeps the cast safe, since the holder
        // was created from the same type value.
        switch (trainingModel.getType()) {
            case 0:
                TrainingHeader trainingHeader = (TrainingHeader) holder;
                trainingHeader.projectName.setText(Utils.capitalize(trainingModel.getProjectName()));
                break;

            case 1:
                TrainingDetail trainingDetail = (TrainingDetail) holder;
                trainingDetail.trainingName.setText(Utils.capitalize(trainingModel.getTrainingName()));
                trainingDetail.trainingType.setText(Utils.capitalize(trainingModel.getTrainingType()));
                trainingDetail.date.setText(trainingModel.getDate());
                trainingDetail.venue.setText(Utils.capitalize(trainingModel.getVenue()));
                // A fresh listener is attached on every bind, so a recycled row opens the training
                // it currently shows.
                trainingDetail.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseActivity.class);
                        // Only the training id is passed; CourseActivity is left to load the rest
                        // from it.
                        intent.putExtra("trainingId", trainingModel.getTrainingId());
                        context.startActivity(intent);

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return trainingList.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (trainingList.get(position).getType()) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        // -1 marks a model type this adapter has no layout for.
        return -1;
    }

    /**
     * Holds the detail row's text fields and its clickable parent layout.
     */
    class TrainingDetail extends RecyclerView.ViewHolder {
        private TextView trainingName, trainingType, date, venue;
        LinearLayout parent;

        TrainingDetail(@NonNull View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            trainingName = itemView.findViewById(R.id.training_name);
            trainingType = itemView.findViewById(R.id.training_type);
            date = itemView.findViewById(R.id.training_date);
            venue = itemView.findViewById(R.id.venue);
        }
    }

    /**
     * Holds the single text view that shows the project name above its trainings.
     */
    class TrainingHeader extends RecyclerView.ViewHolder {

        private TextView projectName;

        TrainingHeader(@NonNull View itemView) {
            super(itemView);
            projectName = itemView.findViewById(R.id.training_header);
        }
    }
}
