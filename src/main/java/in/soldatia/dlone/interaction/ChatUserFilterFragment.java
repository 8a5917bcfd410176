/*
 * Bottom sheet that inflates the chat-user filter layout and fills its RecyclerView with a local
 * adapter of check-box rows. The adapter reports a fixed count of five and its bind step sets
 * nothing, so every row shows the check-box layout exactly as inflated.
 */
package in.soldatia.dlone.interaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;

public class ChatUserFilterFragment extends BottomSheetDialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_filter_chat_user,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView returns, so the RecyclerView lookup finds the inflated layout.
        setupFilterView(view);
    }

    private void setupFilterView(View view) {
        RecyclerView filterView = view.findViewById(R.id.filter_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        filterView.setLayoutManager(manager);
        FilterAdapter adapter = new FilterAdapter();
        filterView.setAdapter(adapter);
    }

    /**
     * Non-static inner class, so each adapter holds a reference to its fragment.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder>{

        @NonNull
        @Override
        public FilterHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflating without a parent means the row's own layout params are ignored, and the
            // layout manager supplies defaults.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_check_box,null);

            return new FilterHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterHolder filterHolder, int i) {

        }

        @Override
        public int getItemCount() {
            // Constant row count: always five, with no backing data.
            return 5;
        }

        class FilterHolder extends RecyclerView.ViewHolder{

            public FilterHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
