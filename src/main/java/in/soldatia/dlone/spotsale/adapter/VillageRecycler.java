/*
 * Lists villages as checkbox rows and keeps each village's selected flag in the list passed to the
 * constructor. Clicking a checkbox flips that flag and calls the `UpdateQuantity` listener, so the
 * host can re-read which villages are chosen.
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
import in.soldatia.dlone.spotsale.model.villagelist;
import in.soldatia.dlone.spotsale.storage.ProductDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class VillageRecycler extends RecyclerView.Adapter<VillageRecycler.VillageHolder> {

    /**
     * Held by reference, so selection changes land in the caller's own objects.
     */
    private List<villagelist> villages;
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

    public VillageRecycler(ArrayList<villagelist> villages) {
        this.villages = villages;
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
        final villagelist village = villages.get(position);
        holder.village.setText(village.getVillageName());
        holder.checkBox.setTag(position);
        // The tick is restored from the model on every bind so a recycled row never shows another
        // village's state.
        holder.checkBox.setChecked(village.selected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo the automatic toggle, then apply the selection from the previous state
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(true);
                // Worked case: for an unselected village, the click auto-ticks the box and the
                // step above unticks it. This check then sees false, so the else branch marks the
                // village selected and ticks the box again. A selected village takes the reverse
                // path and ends cleared.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                    // `position` is captured at bind time, and the flag is written to that index.
                    villages.get(position).setSelected(false);
                    listener.update();
                } else {
                    villages.get(position).setSelected(true);
                    holder.checkBox.setChecked(true);
                    listener.update();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return villages.size();
    }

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
