/*
 * Shows a list of filter names as selectable rows, each with an optional count badge, and tells a
 * registered listener which filter the user picks. Selection lives in the WfFilterModel objects
 * themselves: a click marks exactly one model selected, clears the rest, reports that name, then
 * rebinds every row so fonts and selected state follow the models. The listener must be set
 * through setUpdateFilterListener before any row is clicked, and context is captured when holders
 * are created, before any bind uses it.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.models.WfFilterModel;

import java.util.ArrayList;

public class WfFilterAdapter extends RecyclerView.Adapter<WfFilterAdapter.FilterHolder>{
    /**
     * Held by reference, not copied, so the selection flags written here are visible to whoever
     * else holds this list.
     */
    ArrayList<WfFilterModel> filters;
    private Context context;

    /**
     * Callback for the chosen filter; updateOn receives the clicked row's filter name.
     */
    public interface updateFilter {

        void updateOn(String name);
    }

    private updateFilter updateFilter;

    public void setUpdateFilterListener(updateFilter updateFilter) {
        this.updateFilter = updateFilter;
    }

    public WfFilterAdapter(ArrayList<WfFilterModel> filters) {
        this.filters = filters;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept for binding, which needs it for the drawable and fonts; a holder is always created
        // before it is first bound.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_wf_filter, viewGroup, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterHolder filterHolder, final int i) {

        filterHolder.filterType.setText(filters.get(i).getFilterName());
        // A zero count hides the badge and removes the leading icon; any other count, e.g. 3,
        // shows the badge text "3" and ic_selected_filter on the left.
        if (filters.get(i).getCount() == 0) {
            filterHolder.count.setVisibility(View.GONE);
            filterHolder.filterType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            filterHolder.count.setVisibility(View.VISIBLE);
            filterHolder.filterType.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_selected_filter), null, null, null);
            filterHolder.count.setText(filters.get(i).getCount() + "");
        }

        filterHolder.filterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every model so exactly one ends selected: clicking row 2 of 4 sets index 2
                // to true, indexes 0, 1 and 3 to false, and calls updateOn once with row 2's name.
                for (int index = 0; index < filters.size(); index++) {
                    if (i == index) {
                        filters.get(index).setSelected(true);
                        updateFilter.updateOn(filters.get(i).getFilterName());
                    } else {
                        filters.get(index).setSelected(false);
                    }
                }
                // A full rebind is needed because the previously selected row, wherever it sits,
                // must switch back to the light font and unselected state.
                notifyDataSetChanged();
            }
        });

        filterHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes taps anywhere on the row through the same selection logic as the label.
                filterHolder.filterType.performClick();

            }
        });

        // Both branches set the font and the parent's selected state on every bind, so a recycled
        // row never keeps another filter's look.
        if (filters.get(i).isSelected()) {
            filterHolder.parent.setSelected(true);
            Typeface font = ResourcesCompat.getFont(context, R.font.ubuntu_medium);
            filterHolder.filterType.setTypeface(font);

        } else {
            Typeface font = ResourcesCompat.getFont(context, R.font.ubuntu_light);
            filterHolder.filterType.setTypeface(font);

            filterHolder.parent.setSelected(false);
        }
    }


    @Override
    public int getItemCount() {
        return filters.size();
    }


    class FilterHolder extends RecyclerView.ViewHolder {
        private TextView filterType;
        private TextView count;
        private RelativeLayout parent;

        FilterHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            filterType = itemView.findViewById(R.id.filter_type);
            count = itemView.findViewById(R.id.count);
        }
    }
}
