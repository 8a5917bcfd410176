/*
 * Shows the clusters passed in through the "cluster" extra as a mix of header rows and detail
 * rows. Each ClusterModel's getType value picks its row: 0 is a header with the cluster name, 1 is
 * a detail row with date, month, name and a coloured status label. getItemViewType turns that type
 * into the view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * switches on the same field to cast the holder. These three steps must stay in step with each
 * other.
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
import in.soldatia.dlone.models.ClusterModel;

import java.util.ArrayList;
import java.util.Objects;

public class ClusterListActivity extends AppCompatActivity {

    private ArrayList<ClusterModel> clusterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_list);
        setupToolbar();
        Intent intent = getIntent();
        if(intent != null) {
            // The list is taken from the "cluster" extra without a presence check, and the adapter
            // is built right after with whatever that returns.
            clusterList = (ArrayList<ClusterModel>) intent.getSerializableExtra("cluster");
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {

        RecyclerView recyclerViewCommunication = findViewById(R.id.cluster_list);
        recyclerViewCommunication.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCommunication.addItemDecoration(new DividerItemDecoration(recyclerViewCommunication.getContext(),
                DividerItemDecoration.VERTICAL));
        // Unlike the assets screen, this adapter keeps its own reference to the list, which is
        // passed in through the constructor.
        recyclerViewCommunication.setAdapter(new ClusterListAdapter(clusterList));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Cluster"));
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
     * Extends the raw Adapter type so that it can return two holder classes; onBindViewHolder has
     * to cast to the right one.
     */
    public class ClusterListAdapter extends RecyclerView.Adapter {

        private ArrayList<ClusterModel> clusterList;

        public ClusterListAdapter(ArrayList<ClusterModel> clusterList) {
            this.clusterList = clusterList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // i is the value from getItemViewType: 0 inflates the header layout and 1 the detail
            // layout, while -1 (any other model type) falls through to return null.
            switch (i) {
                case 0:
                    View view1 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.signle_row_header, viewGroup, false);
                    return new ClusterHolderHeader(view1);
                case 1:
                    View view2 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.single_row_cluster_details, viewGroup, false);
                    return new ClusterHolderDetail(view2);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ClusterModel clusterModel = clusterList.get(i);
            if(clusterModel != null) {
                // Switching on the model's type rather than on the holder class works because the
                // view type came from the same field. For example, an entry of type 1 at position
                // 3 gives view type 1, so a ClusterHolderDetail was inflated and the cast
                // succeeds.
                switch (clusterModel.getType()) {
                    case 0:
                        ClusterHolderHeader clusterHolderHeader = (ClusterHolderHeader)viewHolder;
                        clusterHolderHeader.header.setText(clusterModel.getClusterName());
                        break;
                    case 1:
                        ClusterHolderDetail clusterHolderDetail = (ClusterHolderDetail)viewHolder;
                        clusterHolderDetail.date.setText(clusterModel.getDate());
                        clusterHolderDetail.month.setText(clusterModel.getMonth());
                        clusterHolderDetail.clusterName.setText(clusterModel.getClusterName());
                        // Only status 0 shows "Inactive" in red; every other value, such as 1 or
                        // 2, shows "Active" in green.
                        if(clusterModel.getStatus() == 0) {
                            clusterHolderDetail.status.setText("Inactive");
                            // getResources here is the enclosing activity's, which the inner
                            // adapter can reach; the colours are looked up again on every bind.
                            clusterHolderDetail.status.setTextColor(getResources().getColor(R.color.red_text));
                            clusterHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.ref_bg));
                        } else {
                            clusterHolderDetail.status.setText("Active");
                            clusterHolderDetail.status.setTextColor(getResources().getColor(R.color.green_text));
                            clusterHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.green_bg));
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return clusterList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps model types 0 and 1 to themselves and every other value to -1, which
            // onCreateViewHolder does not handle.
            switch (clusterList.get(position).getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return -1;
            }
        }

        public class ClusterHolderHeader extends RecyclerView.ViewHolder {

            private TextView header;

            public ClusterHolderHeader(View itemView) {
                super(itemView);
                // Header rows reuse the shared signle_row_header layout, whose single TextView has
                // the id text.
                header = itemView.findViewById(R.id.text);
            }
        }

        public class ClusterHolderDetail extends RecyclerView.ViewHolder {

            private TextView date, month, clusterName, status;

            public ClusterHolderDetail(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.date);
                month = itemView.findViewById(R.id.month);
                clusterName = itemView.findViewById(R.id.cluster_name);
                status = itemView.findViewById(R.id.status);
            }
        }
    }

}
