/*
 * Bottom sheet that lists the SetId array passed under the "setId" argument through
 * SetListAdapter, and serves as that adapter's DialogHandler. When the adapter calls
 * dismissDialog, the sheet sends a local "setSelected" broadcast within the app and then closes.
 * The broadcast intent carries no extras.
 */
package in.soldatia.dlone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.SetListAdapter;
import in.soldatia.dlone.models.SetId;

import java.util.Objects;

public class SetSelectionFragment extends BottomSheetDialogFragment implements SetListAdapter.DialogHandler{

    private SetId[] setIds;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_selection_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        setIds = (SetId[]) getArguments().getSerializable("setId");
        RecyclerView rw = view.findViewById(R.id.set_list_view);
        rw.setLayoutManager(new LinearLayoutManager(getActivity()));
        SetListAdapter adapter = new SetListAdapter(setIds, getActivity());
        // Registering this fragment as the handler is what lets the adapter close the sheet
        // through dismissDialog.
        adapter.setDialogHandler(this);
        rw.setAdapter(adapter);
    }

    @Override
    public void dismissDialog() {
        // The broadcast is sent before dismiss, while the fragment is still attached.
        // Objects.requireNonNull throws if getActivity returns null.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(new Intent("setSelected"));
        dismiss();
    }
}
