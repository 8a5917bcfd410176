/*
 * Shows workforce records in a RecyclerView as rows with a checkbox, keeping checked rows above
 * unchecked ones. setDataList sorts the incoming list by isSelected, stores it and redraws.
 * onBindViewHolder fills each row from the model at that position. A checkbox tap passes the row's
 * current position to the Selection listener, then the adapter re-sorts its list and redraws every
 * row. setSelectionListener has to be called before any checkbox can be tapped, because the click
 * handler calls the listener directly.
 */
package in.soldatia.dlone.beats_plan_visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.beats_plan_visit.model.BeatVisitModel;
import in.soldatia.dlone.controller.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class BeatPlanAdapter extends RecyclerView.Adapter<BeatPlanAdapter.Holder> {

    private Context context;
    /**
     * Holds the caller's list itself rather than a copy; setDataList and the click handler both
     * sort it in place, so the caller sees the new order too.
     */
    ArrayList<BeatVisitModel> beatVisitList;

    private Selection selectionListener;

    public void setSelectionListener(Selection selectionListener) {
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_beat_plan, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BeatVisitModel beatVisitModel = beatVisitList.get(position);
        // Shows type and code together, e.g. type "A" with code 12 is shown as "A(#12)".
        holder.workforceTypeWithId.setText(beatVisitModel.getWorkforceType() + "(#"+beatVisitModel.getWorkforceCode()+")");
        holder.phone.setText(beatVisitModel.getContact());
        holder.userName.setText(beatVisitModel.getName());
        // Joins the three address lines, village, block, district and state with commas and no
        // spaces; a null part appears as the text "null", and an empty part leaves two commas side
        // by side.
        holder.address.setText(TextUtils.join(",", new String[]{beatVisitModel.getAddressOne(), beatVisitModel.getAddressTwo(), beatVisitModel.getAddressThree(), beatVisitModel.getVillageName(), beatVisitModel.getBlockName(), beatVisitModel.getDistrictName(), beatVisitModel.getStateName()}));
        holder.reportingManagerName.setText(beatVisitModel.getReportName());
        holder.reportingManagerType.setText(beatVisitModel.getReportType() + "(#"+beatVisitModel.getReportCode()+")");
        // The remark text is the same fixed string for every row; nothing in the model changes it.
        holder.message.setText("No Remarks");
        Utils.setImage(beatVisitModel.getPicUrl(), holder.circularImageView);
        // Sets the checkbox both ways because a recycled holder still shows the checked state of
        // the row it held before.
        if (beatVisitList.get(position).isSelected()) {
            holder.selected.setChecked(true);
        } else holder.selected.setChecked(false);
        // A new listener is attached on every bind and replaces the one left from this holder's
        // previous row.
        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using the bind-time position,
                // because sorting moves rows after they are bound; NO_POSITION means the holder is
                // no longer tied to a row.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) return;
                selectionListener.onSelect(currentPosition);
                // Re-sorts so selected rows come first, then rebinds all rows so each checkbox
                // reflects the state the listener stored. Collections.sort is stable.
                Collections.sort(beatVisitList, (model, model1) -> Boolean.compare(model1.isSelected(), model.isSelected()));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (beatVisitList != null) {
            // The list is sorted when it is set and after each checkbox tap.
            return beatVisitList.size();
        }
        return 0;
    }

    public void setDataList(ArrayList<BeatVisitModel> beatVisitList) {
        // Sorts in descending order of isSelected, because the arguments are swapped so true comes
        // before false; e.g. [A unchecked, B checked, C unchecked] becomes [B, A, C], and the
        // stable sort keeps A before C.
        Collections.sort(beatVisitList, (model, model1) -> Boolean.compare(model1.isSelected(), model.isSelected()));
        this.beatVisitList = beatVisitList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so a bind only sets values.
     */
    class Holder extends RecyclerView.ViewHolder {

        private RelativeLayout parent;

        private TextView address;
        private CircularImageView circularImageView;
        private TextView reportingManagerName;
        private TextView reportingManagerType;
        private TextView phone;
        private TextView userName;
        private TextView workforceTypeWithId;
        private TextView message;
        private CheckBox selected;

        Holder(View itemView) {
            super(itemView);
            parent=itemView.findViewById(R.id.parent);
            circularImageView = itemView.findViewById(R.id.user_image);
            workforceTypeWithId = itemView.findViewById(R.id.workforce_type);
            phone = itemView.findViewById(R.id.phone_number);
            userName = itemView.findViewById(R.id.user_name);
            address = itemView.findViewById(R.id.address);
            reportingManagerName = itemView.findViewById(R.id.reporting_manager_name);
            reportingManagerType = itemView.findViewById(R.id.reporting_manager_type);
            message = itemView.findViewById(R.id.message);
            selected = itemView.findViewById(R.id.selected);

        }
    }

    /**
     * Receives the position of a tapped checkbox as it was before the re-sort that follows the
     * call.
     */
    public interface Selection {
        void onSelect(int position);
    }
}
