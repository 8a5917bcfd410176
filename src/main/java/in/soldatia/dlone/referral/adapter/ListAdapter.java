/*
 * Shows a list of Serviceques items in a RecyclerView, one row per item, with only its title
 * filled in. The constructor keeps a reference to the caller's list rather than a copy, so item
 * count and binding read whatever that list holds when the view lays out. The owner must call a
 * notify method after changing the list for the rows to follow.
 */
package in.soldatia.dlone.referral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.referral.models.Serviceques;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListHolder> {
    private List<Serviceques> questionList;

    private Context context;

    public ListAdapter(ArrayList<Serviceques> listVOs) {
        questionList = listVOs;
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questionprof, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListHolder holder, final int position) {
        // The position comes from the RecyclerView and stays below getItemCount, so it indexes the
        // same list that the count is read from.
        final Serviceques question = questionList.get(position);
        holder.title.setText(question.getTitle());
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }


    class ListHolder extends RecyclerView.ViewHolder {

        private TextView title;

        ListHolder(View row) {
            super(row);

            // The holder looks up the TextView once per inflated row, so rebinding a recycled row
            // only sets text.
            title = row.findViewById(R.id.text);
        }
    }
}
