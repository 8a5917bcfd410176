/*
 * Shows attendance entries as rows, each with a labelled time and a coordinate pair, and tapping
 * the coordinates opens a map search at that point. The Context captured in onCreateViewHolder is
 * reused by the click listeners bound in onBindViewHolder.
 */
package in.soldatia.dlone.dl_follow.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.dl_follow.models.AttendanceModel;

import java.util.ArrayList;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceHolder> {
    private ArrayList<AttendanceModel> list;
    private Context context;

    public AttendanceAdapter(ArrayList<AttendanceModel> list) {
        this.list=list;
    }

    @Override
    public AttendanceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stored for the click handler, which has no other Context; it is refreshed each time a
        // holder is created.
        context=viewGroup.getContext();
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_reporting_details,null);
        return new AttendanceHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceHolder attendanceHolder, int i) {
        final AttendanceModel attendanceModel=list.get(i);
        // Type 0 is labelled In-Time; any other value, not only 1, is labelled Out-Time.
        if (attendanceModel.getType()==0){
            attendanceHolder.time.setText(attendanceModel.getTime()+" (In-Time)");
        }
        else{
            attendanceHolder.time.setText(attendanceModel.getTime()+" (Out-Time)");
        }

        attendanceHolder.location.setText(attendanceModel.getLat()+","+attendanceModel.getLng());
        attendanceHolder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A geo URI centred at 0,0 whose query is lat,lng plus a parenthesised label, e.g.
                // lat 12.9 and lng 77.6 give geo:0,0?q=12.9,77.6(location).
                Uri gmmIntentUri = Uri.parse("geo:0,0?q="+attendanceModel.getLat()+","+attendanceModel.getLng()+"(location) ");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limits the intent to one specific app package instead of letting the system pick
                // a handler.
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    class AttendanceHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView location;

        AttendanceHolder(View itemView) {
            super(itemView);
            time=itemView.findViewById(R.id.in_time_text);
            location=itemView.findViewById(R.id.location);
        }
    }
}
