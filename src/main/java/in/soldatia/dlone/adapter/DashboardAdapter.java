/*
 * Shows a RecyclerView of dashboard tiles, one per DashboardModel, and turns a tap on a tile into
 * the launch of a screen chosen by the model's type string. The adapter keeps a reference to the
 * list it was given, not a copy. The Context captured when rows are inflated is reused later by
 * the click handlers to start activities. The survey response list set through
 * setSurveyResponseList is passed on only by the Survey Response tile.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.cdo_collection.activity.DirectPayActivity;
import in.soldatia.dlone.household.activity.BeneficiaryListActivity;
import in.soldatia.dlone.household.activity.HouseHoldListActivity;
import in.soldatia.dlone.models.DashboardModel;
import in.soldatia.dlone.models.SubmittedSurveyResponse;
import in.soldatia.dlone.sales_module.activities.CollectionSearch;
import in.soldatia.dlone.sales_module.activities.OrderHistoryActivity;
import in.soldatia.dlone.sales_order.activity.SalesOrderHistory;
import in.soldatia.dlone.spotsale.activity.Spotsale_Activity;
import in.soldatia.dlone.survey.activity.ProjectListActivity;
import in.soldatia.dlone.survey.activity.SurveyResponseActivity;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder> {
    private ArrayList<DashboardModel> dashboardList;
    /**
     * Stays null until setSurveyResponseList is called; while it is null, tapping the Survey
     * Response tile starts nothing.
     */
    private ArrayList<SubmittedSurveyResponse> responseList;
    /**
     * Taken from the parent in onCreateViewHolder, and a holder is always created before it is
     * bound, so this is set by the time any click handler runs.
     */
    private Context context;

    public DashboardAdapter(ArrayList<DashboardModel> dashboardList) {
        this.dashboardList = dashboardList;
    }

    @NonNull
    @Override
    public DashboardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_dashboard, viewGroup, false);
        return new DashboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardHolder viewHolder, int i) {
        final DashboardModel dashboardModel = dashboardList.get(i);
        // The model supplies resource ids, not colours or bitmaps: the background and icon getters
        // must return valid resource ids.
        viewHolder.dashboardLayout.setBackgroundResource(dashboardModel.getDashBgColor());
        viewHolder.dashboardName.setText(dashboardModel.getName());
        viewHolder.dashboardIcon.setImageResource(dashboardModel.getDashIcon());
        // Concatenating with an empty string turns the number into text, so a count of 12 shows as
        // "12"; passing the int directly would make setText treat it as a string resource id.
        viewHolder.count.setText("" + dashboardModel.getCount());
        // The listener is reattached on every bind and closes over this position's model, so a
        // recycled row navigates for the item it currently shows.
        viewHolder.dashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types are matched case-insensitively, in this order, so "household" and
                // "HOUSEHOLD" both open the household list; a type that matches no branch makes
                // the tap do nothing.
                if (dashboardModel.getType().equalsIgnoreCase("Household")) {
                    context.startActivity(new Intent(context, HouseHoldListActivity.class));
                } else if (dashboardModel.getType().equalsIgnoreCase("Beneficiary")) {
                    context.startActivity(new Intent(context, BeneficiaryListActivity.class));
                } else if (dashboardModel.getType().equalsIgnoreCase("Survey")) {
                    context.startActivity(new Intent(context, ProjectListActivity.class));
                } else if (dashboardModel.getType().equalsIgnoreCase("Survey Response")) {
                    if (responseList != null) {
                        Intent intent = new Intent(context, SurveyResponseActivity.class);
                        // The whole list travels on the intent under the key "response" for
                        // SurveyResponseActivity to read back.
                        intent.putExtra("response", responseList);
                        context.startActivity(intent);
                    }
                } else if (dashboardModel.getType().equalsIgnoreCase("Sales")) {
                    Intent intent=new Intent(context, OrderHistoryActivity.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Spotsales")) {
                    Intent intent = new Intent(context, Spotsale_Activity.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Collection")) {
                    Intent intent = new Intent(context, CollectionSearch.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Outstanding")) {
                    // Outstanding and Payments both open DirectPayActivity, Sales and Income both
                    // open OrderHistoryActivity, and Soldatia Order and Order both open
                    // SalesOrderHistory.
                    Intent intent=new Intent(context,DirectPayActivity.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Payments")) {
                    Intent intent = new Intent(context, DirectPayActivity.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Income")) {
                    Intent intent = new Intent(context, OrderHistoryActivity.class);
                    context.startActivity(intent);
                } else if (dashboardModel.getType().equalsIgnoreCase("Soldatia Order")) {
                    Intent intent = new Intent(context, SalesOrderHistory.class);
                    context.startActivity(intent);
                }
                else if (dashboardModel.getType().equalsIgnoreCase("Order"))
                {
                    Intent intent = new Intent(context, SalesOrderHistory.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dashboardList.size();
    }

    class DashboardHolder extends RecyclerView.ViewHolder {
        private LinearLayout dashboardLayout;
        private ImageView dashboardIcon;
        private TextView dashboardName, count;

        DashboardHolder(@NonNull View itemView) {
            super(itemView);
            dashboardLayout = itemView.findViewById(R.id.linear_layout);
            dashboardIcon = itemView.findViewById(R.id.dashboard_icon);
            count = itemView.findViewById(R.id.count);
            dashboardName = itemView.findViewById(R.id.dashboard_name);
        }
    }

    /**
     * The list is read at tap time, not at bind time, so a new list takes effect without rebinding
     * any rows.
     */
    public void setSurveyResponseList(ArrayList<SubmittedSurveyResponse> responseList) {
        this.responseList = responseList;
    }
}
