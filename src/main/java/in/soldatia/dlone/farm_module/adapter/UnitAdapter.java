/*
 * Binds a list of FarmModel entries to recycler rows that show a 1-based row number, total income,
 * rounded total output and a survey notification icon. onCreateViewHolder inflates the row and
 * UnitHolder caches its views, then onBindViewHolder sets every value and listener for the
 * position. Tapping the row opens FarmUnitActivity with the FarmModel passed as a serializable
 * extra named farm. When a survey is required, tapping the shaking icon opens ProjectListActivity.
 */
package in.soldatia.dlone.farm_module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.farm_module.activity.FarmUnitActivity;
import in.soldatia.dlone.farm_module.models.FarmModel;
import in.soldatia.dlone.survey.activity.ProjectListActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitHolder> {
    private Context context;
    private ArrayList<FarmModel> unitList;

    public UnitAdapter(Context context, ArrayList<FarmModel> unitList) {
        this.context = context;
        this.unitList = unitList;
    }

    @Override
    public UnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_farm_unit_list, parent, false);
        UnitHolder viewHolder = new UnitHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UnitHolder holder, int position) {
        FarmModel farmModel = unitList.get(position);
        // Row numbers count from 1, so position 0 shows 1, and they follow list order, not the
        // farm id.
        holder.unitNumber.setText("" + (position + 1));
        holder.totalIncome.setText("\u20b9" + farmModel.getTotalIncome());
        // Rounds to two places half-up, then doubleValue drops trailing zeros: an output of 7.126
        // shows as 7.13KG and 7.1 shows as 7.1KG, not 7.10KG.
        BigDecimal out = new BigDecimal(farmModel.getTotalOutput()).setScale(2, RoundingMode.HALF_UP);
        holder.totalOutput.setText("Output: " + out.doubleValue() + "KG");
        if (farmModel.isSurveyRequired()) {
            holder.notificationView.setImageResource(R.drawable.ic_farm_notification_enable);
            Animation animShake = AnimationUtils.loadAnimation(context, R.anim.shake);
            // A repeat count of 10 plays the shake 11 times in all, because the first run is not
            // counted as a repeat.
            animShake.setRepeatCount(10);
            holder.notificationView.startAnimation(animShake);
            holder.notificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent projectList = new Intent(context, ProjectListActivity.class);
                    context.startActivity(projectList);
                }
            });
        } else {
            // Holders are recycled, so this branch undoes what the other branch may have left
            // behind: the enabled icon, a running shake and the click listener. Setting a listener
            // in the other branch makes the view clickable again.
            holder.notificationView.setImageResource(R.drawable.ic_farm_notification_disable);
            holder.notificationView.clearAnimation();
            holder.notificationView.setOnClickListener(null);
            holder.notificationView.setClickable(false);
        }
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent farm_unit_intent = new android.content.Intent(context, FarmUnitActivity.class);
                // The listener is replaced on each bind, so a tap always sends the model bound to
                // this row at that time.
                farm_unit_intent.putExtra("farm", farmModel);
                context.startActivity(farm_unit_intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return unitList.size();
    }

    class UnitHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent;
        private TextView unitNumber, totalIncome, totalOutput;
        private ImageView notificationView;

        UnitHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            unitNumber = itemView.findViewById(R.id.unit_number);
            totalIncome = itemView.findViewById(R.id.net_profit);
            totalOutput = itemView.findViewById(R.id.total_output);
            notificationView = itemView.findViewById(R.id.farm_notification);
        }
    }
}
