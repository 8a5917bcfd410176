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

/**
 * Checkbox list of villages. Each tap writes the selection into the list item and notifies the
 * listener.
 */
public class VillageRecycler extends RecyclerView.Adapter<VillageRecycler.VillageHolder> {

    private List<villagelist> cartList;
    private Context context;
    private ProductDao productDao;
    private UpdateQuantity listener;

    /**
     * Must be set before the first tap, because the click handler calls listener.update() without
     * a null check.
     */
    public void updateCartListener(UpdateQuantity listener) {
        this.listener = listener;
    }

    public VillageRecycler(ArrayList<villagelist> cartList) {
        this.cartList = cartList;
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
    public void onBindViewHolder(@NonNull final VillageHolder productHolder, final int position) {
        final villagelist orderHistory = cartList.get(position);
        productHolder.village.setText(orderHistory.getVillageName());
        // The position is captured at bind time, so clicks write to the item at that index.
        productHolder.checkBox.setTag(position);
        productHolder.checkBox.setChecked(orderHistory.selected);
        productHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo the automatic toggle, then apply the selection from the previous state
                if (productHolder.checkBox.isChecked())
                    productHolder.checkBox.setChecked(false);
                else
                    productHolder.checkBox.setChecked(true);
                // Net effect: the box ends in its post-tap state and setSelected matches it. An
                // unchecked box that is tapped ends checked with selected true, and a checked box
                // ends unchecked with selected false.
                if (productHolder.checkBox.isChecked()) {
                    productHolder.checkBox.setChecked(false);
                    cartList.get(position).setSelected(false);
                    listener.update();
                } else {
                    cartList.get(position).setSelected(true);
                    productHolder.checkBox.setChecked(true);
                    listener.update();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return cartList.size();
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

    public interface UpdateQuantity {
        void update();
    }

}
