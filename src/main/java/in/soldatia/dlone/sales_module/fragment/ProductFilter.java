/*
 * Presents a bottom sheet with a list of filter rows. onCreateView inflates the layout, then
 * onViewCreated wires up the list and the close icon. The close icon doesn't dismiss the sheet
 * itself. Instead it sends a "closeSheet" broadcast through LocalBroadcastManager, which only
 * receivers in the same app process can get.
 */
package in.soldatia.dlone.sales_module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;

import java.util.Objects;

public class ProductFilter extends BottomSheetDialogFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupFilterList(view);
        ImageView close = view.findViewById(R.id.close);
        // requireNonNull throws if the fragment is no longer attached to an activity when the icon
        // is tapped.
        close.setOnClickListener(view1 -> LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("closeSheet")));
    }

    private void setupFilterList(View view) {
        RecyclerView filterList = view.findViewById(R.id.filter_type);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterList.setAdapter(new ProductFilterAdapter());
    }

    /**
     * Always reports three rows of the checkbox layout. onBindViewHolder sets nothing, so each row
     * shows the layout exactly as inflated.
     */
    class ProductFilterAdapter extends RecyclerView.Adapter<ProductFilterAdapter.FilterHolder> {

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_checkbox, parent, false);
            return new FilterHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class FilterHolder extends RecyclerView.ViewHolder {

            FilterHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
