/*
 * Shows the communications passed in through the "communication" extra as header rows and detail
 * rows, following the same pattern as the cluster list. A model type of 0 gives a header showing
 * the communication name, and 1 gives a detail row with date, month, name, title, purpose and a
 * coloured status label. getItemViewType, onCreateViewHolder and onBindViewHolder all key off
 * getType, so they must agree. The adapter reads the activity's communicationList field directly.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.CommunicationModel;

import java.util.ArrayList;
import java.util.Objects;

public class CommunicationListActivity extends AppCompatActivity {

    private ArrayList<CommunicationModel> communicationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_list);
        setupToolbar();
        Intent intent = getIntent();
        if(intent != null) {
            // Read without a presence check; the adapter built next uses this field through the
            // activity.
            communicationList = (ArrayList<CommunicationModel>) intent.getSerializableExtra("communication");
            setupRecyclerView();
        }
    }

    /**
     * Appends six fixed entries to the list received from the intent, grouped under the strings
     * "JAN" and "FEB", with mixed trailing 0 and 1 values. It mutates communicationList in place,
     * so it needs that list to be non-null.
     */
    private void getCommunicationData(){
        communicationList.add(new CommunicationModel(0,"","","","","JAN","2016",0));
        communicationList.add(new CommunicationModel(1,"Email","Communication Titles","Login","16","JAN","2016",1));
        communicationList.add(new CommunicationModel(1,"Email","Communication Titles","Login","16","JAN","2016",0));
        communicationList.add(new CommunicationModel(0,"","","","","FEB","2016",0));
        communicationList.add(new CommunicationModel(1,"Email","Communication Titles","Login","16","FEB","2016",0));
        communicationList.add(new CommunicationModel(1,"Email","Communication Titles","Login","16","FEB","2016",1));
    }

    private void setupRecyclerView() {
        RecyclerView recyclerViewCommunication = findViewById(R.id.communication_list);
        recyclerViewCommunication.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCommunication.addItemDecoration(new DividerItemDecoration(recyclerViewCommunication.getContext(),
                DividerItemDecoration.VERTICAL));
        // No list is passed in: the inner adapter reads communicationList from the activity each
        // time, so the field's contents at bind time are what is shown.
        recyclerViewCommunication.setAdapter(new CommunicationListAdapter());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Communication"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A non-static inner class that uses the enclosing activity's communicationList and
     * getResources; it extends the raw Adapter type so that it can produce two holder classes.
     */
    public class CommunicationListAdapter extends RecyclerView.Adapter {

        /**
         * Used for type 0 entries; it only fills the shared header layout's text view.
         */
        class CommunicationHolderHeader extends RecyclerView.ViewHolder {

            private TextView header;

            CommunicationHolderHeader(View itemView) {
                super(itemView);
                header = itemView.findViewById(R.id.text);
            }
        }

        /**
         * Used for type 1 entries; it looks up six text views in single_row_communication_details.
         */
        class CommunicationHolderDetail extends RecyclerView.ViewHolder {

            private TextView date, month, communicationName, title, purpose, status;

            CommunicationHolderDetail(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                month = itemView.findViewById(R.id.month);
                communicationName = itemView.findViewById(R.id.communication_name);
                title = itemView.findViewById(R.id.communication_title);
                purpose = itemView.findViewById(R.id.purpose);
                status = itemView.findViewById(R.id.status);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // i comes from getItemViewType: 0 gives a header holder and 1 a detail holder, while
            // -1 for an unknown type falls through to return null.
            switch (i) {
                case 0:
                    View view1 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.signle_row_header, viewGroup, false);
                    return new CommunicationHolderHeader(view1);
                case 1:
                    View view2 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.single_row_communication_details, viewGroup, false);
                    return new CommunicationHolderDetail(view2);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            CommunicationModel communicationModel = communicationList.get(i);
            if (communicationModel != null) {
                // The cast is chosen by the model's type, which matches the holder class only
                // because getItemViewType derives the view type from the same getType value.
                switch (communicationModel.getType()) {
                    case 0:
                        CommunicationHolderHeader communicationHolderHeader = (CommunicationHolderHeader)viewHolder;
                        // Header rows show getCommunicationName as their label.
                        communicationHolderHeader.header.setText(communicationModel.getCommunicationName());
                        break;
                    case 1:
                        CommunicationHolderDetail communicationHolderDetail = (CommunicationHolderDetail)viewHolder;
                        communicationHolderDetail.date.setText(communicationModel.getDate());
                        communicationHolderDetail.month.setText(communicationModel.getMonth());
                        communicationHolderDetail.communicationName.setText(communicationModel.getCommunicationName());
                        communicationHolderDetail.title.setText(communicationModel.getCommunicationTitle());
                        communicationHolderDetail.purpose.setText(communicationModel.getPurpose());
                        // Status 0 shows red "Inactive" on the ref_bg background; any other status
                        // shows green "Active" on green_bg.
                        if(communicationModel.getStatus() == 0) {
                            communicationHolderDetail.status.setText("Inactive");
                            communicationHolderDetail.status.setTextColor(getResources().getColor(R.color.red_text));
                            communicationHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.ref_bg));
                        } else {
                            communicationHolderDetail.status.setText("Active");
                            communicationHolderDetail.status.setTextColor(getResources().getColor(R.color.green_text));
                            communicationHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.green_bg));
                        }
                        break;
                }

            }
        }

        @Override
        public int getItemCount() {
            return communicationList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0 and 1 map to themselves; any other type gives -1.
            switch (communicationList.get(position).getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return -1;
            }
        }
    }

}
