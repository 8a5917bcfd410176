/*
 * Lists one card per attendance day with the date, the total duration and the in and out times,
 * and opens AttendanceDetailActivity for the tapped day. The Context passed to the constructor
 * serves both for inflating rows and for starting that activity.
 */
package in.soldatia.dlone.dl_follow.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.dl_follow.activity.AttendanceDetailActivity;
import in.soldatia.dlone.dl_follow.models.HistoryModel;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    private Context context;
    private ArrayList<HistoryModel> historyData;

    public HistoryAdapter(Context context, ArrayList<HistoryModel> historyData) {
        this.historyData = historyData;
        this.context = context;
    }

    @Override
    public HistoryAdapter.HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.single_row_history, null);
        return new HistoryAdapter.HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder historyHolder, int i) {
        final HistoryModel historyModel = historyData.get(i);

        historyHolder.dateText.setText(historyModel.getDate());
        historyHolder.totalHours.setText(historyModel.getDuration());
        historyHolder.inTimeText.setText(historyModel.getInTime());
        // An out time of "0" means none was recorded and shows as Not Marked; getOutTime must
        // return a non-null string or this comparison throws.
        if (historyModel.getOutTime().equalsIgnoreCase("0")){
            historyHolder.outTimeText.setText("Not Marked");
        }
        else {
            historyHolder.outTimeText.setText(historyModel.getOutTime());
        }

        // The listener captures this row's model, so a recycled holder gets a fresh listener with
        // the new date on every bind.
        historyHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AttendanceDetailActivity.class);
                // Only the date string is passed, under the extra key date.
                intent.putExtra("date",historyModel.getDate());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyData.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView inTimeText;
        private TextView outTimeText;
        private TextView totalHours;
        private TextView dateText;
        private CardView cardView;

        /**
         * Looks up the five views once per holder, so binding only sets text and a listener.
         */
        public HistoryHolder(View itemView) {
            super(itemView);
            inTimeText = itemView.findViewById(R.id.in_time_text);
            outTimeText = itemView.findViewById(R.id.out_time_text);
            totalHours = itemView.findViewById(R.id.hours);
            dateText = itemView.findViewById(R.id.date_text);
            cardView=itemView.findViewById(R.id.card_view);

        }
    }
}
