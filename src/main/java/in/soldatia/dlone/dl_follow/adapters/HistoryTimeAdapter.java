/*
 * Pairs consecutive entries of a flat punch list into rows, reading entry 2i as the punch-in and
 * entry 2i+1 as the punch-out for row i. getItemCount rounds the entry count up to whole pairs, so
 * an odd final entry still gets a row.
 */
package in.soldatia.dlone.dl_follow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.dl_follow.models.HistoryModel;

import java.util.ArrayList;

public class HistoryTimeAdapter extends RecyclerView.Adapter<HistoryTimeAdapter.TimeHolder> {
    private Context context;
    private ArrayList<HistoryModel> historyModelArrayList;

    public HistoryTimeAdapter(Context context, ArrayList<HistoryModel> historyModelArrayList) {
        this.context=context;
        this.historyModelArrayList=historyModelArrayList;
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.single_row_time,null);
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryTimeAdapter.TimeHolder timeHolder, int i) {
        HistoryModel historyModel=historyModelArrayList.get(i*2);
        timeHolder.punchIn.setText(historyModel.getInTime());
        // For 5 entries there are 3 rows; row 2 reads index 4, finds no index 5, and shows Not
        // Marked as its out time.
        if (historyModelArrayList.size()>i*2+1) {
            HistoryModel punchOutModel=historyModelArrayList.get(i*2+1);
            // Reads getInTime of the odd-indexed entry, not getOutTime.
            timeHolder.punchOut.setText(punchOutModel.getInTime());
        }
        else {
            timeHolder.punchOut.setText("Not Marked");
        }
    }

    @Override
    public int getItemCount() {
        // Same as (size + 1) / 2: 4 entries give 2 rows, 5 give 3, 0 give none.
        if (historyModelArrayList.size()%2==0) {
            return historyModelArrayList.size() / 2;
        }
        else {
            return historyModelArrayList.size()/2+1;
        }
    }

    public class TimeHolder extends RecyclerView.ViewHolder{
        private TextView punchIn;
        private TextView punchOut;

        public TimeHolder(View itemView) {
            super(itemView);
            punchIn=itemView.findViewById(R.id.in_time_text);
            punchOut=itemView.findViewById(R.id.out_time_text);

        }
    }
}
