/*
 * Shows a list of project entries handed over by the launching intent, in a vertical RecyclerView
 * with divider lines and a back-arrow toolbar. onCreate sets up the toolbar first, then reads the
 * list and builds the RecyclerView only when an intent is present. The inner adapter holds the
 * same list instance as the activity and uses each entry's type to choose its row: type 0 is a
 * header row showing the cluster name, and type 1 is a detail row with date, month, name and a
 * coloured status label. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on
 * these type codes, because binding casts the holder according to the model's type.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.ProjectModel;

import java.util.ArrayList;
import java.util.Objects;

public class ProjectListActivity extends AppCompatActivity {

    private ArrayList<ProjectModel> projectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        setupToolbar();
        Intent intent = getIntent();
        if(intent != null) {
            // The extra is read as a Serializable and cast without a check to the list type; the
            // adapter later receives this same list instance.
            projectList = (ArrayList<ProjectModel>) intent.getSerializableExtra("project");
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.project_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The orientation value 1 is DividerItemDecoration.VERTICAL, so a line is drawn between
        // consecutive rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        recyclerView.setAdapter(new ProjectListAdapter(projectList));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the app's language map under the key "Project"; a missing key gives
        // a null title.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Project"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull throws a NullPointerException if setSupportActionBar did not produce an
        // action bar.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item is reported as handled by returning true; only the home arrow does
        // anything, and it closes the screen.
        if(menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this activity; nothing is returned to the caller.
        finish();
    }

    public class ProjectListAdapter extends RecyclerView.Adapter {

        private ArrayList<ProjectModel> projectList;

        ProjectListAdapter(ArrayList<ProjectModel> projectList) {
            this.projectList  = projectList;
        }

        /**
         * viewType is the value from getItemViewType: 0 inflates the header layout and 1 inflates
         * the detail layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch(viewType) {
                case 0:
                    View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.signle_row_header, viewGroup, false);
                    return new ProjectHolderHeader(view);

                case 1:
                    View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_cluster_details, viewGroup, false);
                    return new ProjectHolderDetail(view1);

                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null entry at this position is skipped, so its row receives no new text.
            ProjectModel projectModel = projectList.get(position);
            if(projectModel != null) {
                // The casts below are valid only because getItemViewType mapped this same type to
                // the holder class created for it.
                switch (projectModel.getType()){
                    case 0:
                        ProjectHolderHeader projectHolderHeader = (ProjectHolderHeader) holder;
                        projectHolderHeader.header.setText(projectModel.getClusterName());
                        break;

                    case 1:
                        ProjectHolderDetail projectHolderDetail = (ProjectHolderDetail) holder;
                        projectHolderDetail.date.setText(projectModel.getDate());
                        projectHolderDetail.month.setText(projectModel.getMonth());
                        projectHolderDetail.projectName.setText(projectModel.getClusterName());
                        // Only status 0 counts as inactive (red text on a red background); any
                        // other value, for example 1 or 2, shows "Active" in green.
                        if (projectModel.getStatus() == 0){
                            projectHolderDetail.status.setText("Inactive");
                            projectHolderDetail.status.setTextColor(getResources().getColor(R.color.red_text));
                            projectHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.ref_bg));
                        } else {
                            projectHolderDetail.status.setText("Active");
                            projectHolderDetail.status.setTextColor(getResources().getColor(R.color.green_text));
                            projectHolderDetail.status.setBackgroundColor(getResources().getColor(R.color.green_bg));
                        }
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return projectList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Types 0 and 1 map to themselves, and any other type yields -1.
            switch(projectList.get(position).getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
            }
            return -1;
        }

        class ProjectHolderDetail extends RecyclerView.ViewHolder {
            private TextView date;
            private TextView month;
            private TextView projectName;
            private TextView status;

            ProjectHolderDetail(View view) {
                super(view);
                date = view.findViewById(R.id.date);
                month = view.findViewById(R.id.month);
                projectName = view.findViewById(R.id.cluster_name);
                status = view.findViewById(R.id.status);
            }
        }

        public class ProjectHolderHeader extends RecyclerView.ViewHolder {
            private TextView header;

            public ProjectHolderHeader(View header) {
                super(header);
                this.header = header.findViewById(R.id.text);
            }
        }
    }
}
