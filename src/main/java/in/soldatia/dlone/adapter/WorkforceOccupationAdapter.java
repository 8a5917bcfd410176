/*
 * Shows the given occupations as a plain vertical list of their function names, one text row per
 * item. The list passed in is held by reference and read by position for both the row count and
 * the bound text.
 */
package in.soldatia.dlone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.Occupation;

import java.util.ArrayList;

public class WorkforceOccupationAdapter extends RecyclerView.Adapter<WorkforceOccupationAdapter.OccupationHolder>
{
    /**
     * Changes the caller makes to this list appear once the caller notifies the adapter.
     */
    private ArrayList<Occupation> selectedOccupations;
    private boolean isEdit = false;
    public WorkforceOccupationAdapter(ArrayList<Occupation> selectedOccupations, boolean isEdit)
    {
        this.selectedOccupations = selectedOccupations;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public OccupationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_textview, viewGroup, false);
        return new OccupationHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull OccupationHolder occupationHolder, int i)
    {
        Occupation occupation = selectedOccupations.get(i);
        occupationHolder.textView.setText(occupation.getOccupationFunction());

        // Each bind sets full-width, wrap-height params with zero margins, replacing whatever
        // layout params the layout_textview row was inflated with.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        occupationHolder.textView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return selectedOccupations.size();
    }

    public class OccupationHolder extends RecyclerView.ViewHolder
    {
        private TextView textView;
        public OccupationHolder(@NonNull View itemView)
        {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
