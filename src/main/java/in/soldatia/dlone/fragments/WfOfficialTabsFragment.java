/*
 * Lists five fixed tabs, with labels taken from the app's language map, and opens a matching list
 * activity when a tab's label is tapped. The host passes asset, cluster, communication and project
 * data in through setOfficialTabData, which only stores them; the click handler later forwards the
 * relevant list as an intent extra. The label and icon arrays are indexed by row position, so
 * their order decides both what each row shows and which activity it opens.
 */
package in.soldatia.dlone.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.AssetsListActivity;
import in.soldatia.dlone.activity.ClusterListActivity;
import in.soldatia.dlone.activity.CommunicationListActivity;
import in.soldatia.dlone.activity.ProjectListActivity;
import in.soldatia.dlone.activity.TrainingListActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.AssetsModel;
import in.soldatia.dlone.models.ClusterModel;
import in.soldatia.dlone.models.CommunicationModel;
import in.soldatia.dlone.models.ProjectModel;

import java.util.ArrayList;

public class WfOfficialTabsFragment extends Fragment {
    /**
     * Labels are fetched once when the instance is created, so a later language change shows only
     * in new instances; this order is also the order the click handler tests.
     */
    private String[] tabsArray = {
            AppController.getLanguageHashMap().get("Training"),
            AppController.getLanguageHashMap().get("Assets_Model"),
            AppController.getLanguageHashMap().get("Cluster"),
            AppController.getLanguageHashMap().get("Communication"),
            AppController.getLanguageHashMap().get("Projects")
    };
    /**
     * One icon per tab, matched to tabsArray by index; it must be at least as long as tabsArray,
     * whose length sets the row count.
     */
    private int[] tabsIcons = {
            R.drawable.training_selected,
            R.drawable.training_selected,
            R.drawable.training_selected,
            R.drawable.training_selected,
            R.drawable.training_selected
    };
    /**
     * These stay null until setOfficialTabData is called; whatever they hold when a tab is tapped
     * is what gets sent.
     */
    private ArrayList<AssetsModel> workForceAssetData;
    private ArrayList<ClusterModel> workForceClusterData;
    private ArrayList<CommunicationModel> workForceCommunication;
    private ArrayList<ProjectModel> workForceProjectData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wf_official_tabs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
        RecyclerView rvOfficialTabs = view.findViewById(R.id.official_tabs_list);
        rvOfficialTabs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOfficialTabs.setAdapter(new OfficialTabsAdapter());
    }

    /**
     * Only stores the references; nothing is redrawn, and the lists reach the activities only when
     * a tab is tapped after this call.
     */
    public void setOfficialTabData(ArrayList<AssetsModel> assetsData,
                                   ArrayList<ClusterModel> clusterData,
                                   ArrayList<CommunicationModel> communicationModels,
                                   ArrayList<ProjectModel> projectData) {
        workForceAssetData = assetsData;
        workForceClusterData = clusterData;
        workForceCommunication = communicationModels;
        workForceProjectData = projectData;
    }

    public class OfficialTabsAdapter extends RecyclerView.Adapter<OfficialTabsAdapter.OfficialTabsHolder> {
        @NonNull
        @Override
        public OfficialTabsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_official_tabs, parent, false);
            return new OfficialTabsHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OfficialTabsHolder holder, int position) {
            // Row position indexes both arrays, so position 2 shows the third label with the third
            // icon.
            holder.tabName.setText(tabsArray[position]);
            holder.tabIcon.setImageResource(tabsIcons[position]);

            // The listener sits on the label view only.
            holder.tabName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is chosen by comparing the shown text with tabsArray, ignoring
                    // case, rather than by position; if two labels matched, the earlier one would
                    // win.
                    if (holder.tabName.getText().toString().equalsIgnoreCase(tabsArray[0])) {
                        // The training tab sends no extra.
                        Intent intent = new Intent(getActivity(), TrainingListActivity.class);
                        startActivity(intent);

                    } else if (holder.tabName.getText().toString().equalsIgnoreCase(tabsArray[1])) {
                        Intent intent = new Intent(getActivity(), AssetsListActivity.class);
                        // Each target gets its list under its own key: assets, cluster,
                        // communication or project.
                        intent.putExtra("assets", workForceAssetData);
                        startActivity(intent);

                    } else if (holder.tabName.getText().toString().equalsIgnoreCase(tabsArray[2])) {
                        Intent intent = new Intent(getActivity(), ClusterListActivity.class);
                        intent.putExtra("cluster", workForceClusterData);
                        startActivity(intent);

                    } else if (holder.tabName.getText().toString().equalsIgnoreCase(tabsArray[3])) {
                        Intent intent = new Intent(getActivity(), CommunicationListActivity.class);
                        intent.putExtra("communication",workForceCommunication);
                        startActivity(intent);

                    } else if (holder.tabName.getText().toString().equalsIgnoreCase(tabsArray[4])) {
                        Intent intent = new Intent(getActivity(), ProjectListActivity.class);
                        intent.putExtra("project",workForceProjectData);
                        startActivity(intent);

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Five rows, one per tabsArray entry.
            return tabsArray.length;
        }

        /**
         * Caches the icon and label views, looked up once per inflated row.
         */
        public class OfficialTabsHolder extends RecyclerView.ViewHolder {
            private ImageView tabIcon;
            private TextView tabName;

            public OfficialTabsHolder(@NonNull View itemView) {
                super(itemView);
                tabIcon = itemView.findViewById(R.id.tab_icon);
                tabName = itemView.findViewById(R.id.tab_name);
            }
        }
    }

}
