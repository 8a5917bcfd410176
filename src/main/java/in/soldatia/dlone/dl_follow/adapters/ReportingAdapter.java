/*
 * Shows one row per reported person with name, total hours and in and out times, and opens
 * ReportingDetails with that person's detail list when the row is tapped. The Context is taken
 * from the parent in onCreateViewHolder and later used by the click listeners set in
 * onBindViewHolder.
 */
package in.soldatia.dlone.dl_follow.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.dl_follow.activity.ReportingDetails;
import in.soldatia.dlone.dl_follow.models.ReportingModel;

import java.util.ArrayList;

public class ReportingAdapter extends RecyclerView.Adapter<ReportingAdapter.ReportingHolder> {
    private Context context;
    private ArrayList<ReportingModel> reportingModels;

    public ReportingAdapter(ArrayList<ReportingModel> reportingModels) {
        this.reportingModels = reportingModels;
    }

    @Override
    public ReportingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Saved for the click handler; a holder is always created before it can be bound or
        // tapped, so the field is set by then.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_reporting, null);
        return new ReportingHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportingHolder reportingHolder, int i) {
        final ReportingModel reportingModel = reportingModels.get(i);
        reportingHolder.name.setText(reportingModel.getName());
        reportingHolder.horus.setText(reportingModel.getTotalHours());
        // A value of "0" in either time field means not marked; both getters must return non-null
        // strings or equalsIgnoreCase throws.
        if (reportingModel.getInTime().equalsIgnoreCase("0")){
            reportingHolder.inTime.setText("Not Marked");
        }
        else {
            reportingHolder.inTime.setText(reportingModel.getInTime());
        }
        if (reportingModel.getOutTime().equalsIgnoreCase("0")){
            reportingHolder.outTime.setText("Not Marked");
        }
        else {
            reportingHolder.outTime.setText(reportingModel.getOutTime());
        }


        reportingHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with a null or empty detail list ignore taps, so ReportingDetails opens
                // only with at least one entry.
                if (reportingModel.getList()!=null && reportingModel.getList().size()>0) {
                    Intent intent = new Intent(context, ReportingDetails.class);
                    // The whole list goes in as one extra under the key rd, which the receiving
                    // screen must use to read it back.
                    intent.putExtra("rd", reportingModel.getList());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportingModels.size();
    }

    /**
     * Finds the five views once per holder; parent is the tappable row container.
     */
    class ReportingHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView horus;
        private TextView inTime;
        private TextView outTime;
        private LinearLayout parent;

        public ReportingHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            horus = itemView.findViewById(R.id.hours);
            inTime = itemView.findViewById(R.id.in_time_text);
            outTime = itemView.findViewById(R.id.out_time_text);
            parent=itemView.findViewById(R.id.parent);
        }
    }
}
