/*
 * Lists individuals as checkbox rows, reusing the village row layout, and keeps each person's
 * selected flag in the list passed to the constructor. Clicking a checkbox flips that flag and
 * calls the `UpdateQuantity` listener, so the host can re-read which people are chosen.
 */
package in.soldatia.dlone.spotsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.spotsale.model.indviduallist;
import in.soldatia.dlone.spotsale.storage.ProductDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class indvidualRecycler extends RecyclerView.Adapter<indvidualRecycler.VillageHolder> {

    /**
     * Held by reference, so selection changes land in the caller's own objects.
     */
    private List<indviduallist> individuals;
    private Context context;
    private ProductDao productDao;
    private UpdateQuantity listener;

    /**
     * `update` is called without a null check on every click, so this must be set before the first
     * one.
     */
    public void updateCartListener(UpdateQuantity listener) {
        this.listener = listener;
    }

    public indvidualRecycler(ArrayList<indviduallist> individuals) {
        this.individuals = individuals;
    }

    @NonNull
    @Override
    public VillageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        productDao = AppDatabase.getDatabase(context).productDao();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rowlvillage, viewGroup, false);
        return new VillageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VillageHolder holder, final int position) {
        final indviduallist individual = individuals.get(position);
        holder.village.setText(individual.getName());
        holder.checkBox.setTag(position);
        // The tick is restored from the model on every bind so a recycled row never shows another
        // person's state.
        holder.checkBox.setChecked(individual.isselected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo the automatic toggle, then apply the selection from the previous state
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(true);
                // Worked case: for an unselected person, the click auto-ticks the box and the step
                // above unticks it. This check then sees false, so the else branch marks the
                // person selected and ticks the box again. A selected person takes the reverse
                // path and ends cleared.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    // `position` is captured at bind time, and the flag is written to that index.
                    individuals.get(position).setIsselected(false);
                    listener.update();
                } else {
                    individuals.get(position).setIsselected(true);
                    holder.checkBox.setChecked(true);
                    listener.update();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return individuals.size();
    }

    /**
     * Holds the name label and checkbox from the shared village row layout; the name is shown in
     * the village label.
     */
    class VillageHolder extends RecyclerView.ViewHolder {
        private TextView village;
        private CheckBox checkBox;

        VillageHolder(View itemView) {
            super(itemView);
            village = itemView.findViewById(R.id.village);
            checkBox = itemView.findViewById(R.id.village_checkbox);


        }
    }

    /**
     * Fired after every toggle, whichever way it went.
     */
    public interface UpdateQuantity {
        void update();
    }

}
