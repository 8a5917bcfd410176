/*
 * Shows every project stored in the local survey database as a vertical list. The toolbar title
 * comes from the app's language map, and its up arrow goes back. The projects are read once in
 * onCreate and handed as an array to the list adapter, so the list does not refresh while the
 * screen stays open.
 */
package in.soldatia.dlone.survey.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.survey.adapter.ProjectListAdapter;
import in.soldatia.dlone.survey.model.ProjectModel;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.Objects;

/* Displays the list of stored projects */

public class ProjectListActivity extends LocationTracker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        setupToolbar();

        AppDatabase database = AppDatabase.getDatabase(this);
        // getAll is called directly on the thread running onCreate, and its result feeds the
        // adapter straight away.
        setupProjectList(database.surveyDao().getAll());
    }

    private void setupProjectList(ProjectModel[] modelArrayList) {
        RecyclerView recyclerView = findViewById(R.id.project_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ProjectListAdapter(modelArrayList));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is looked up under the Project key of the language map.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Project"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull throws if no support action bar is set; the setSupportActionBar call just
        // above provides one.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // True is returned for every item, so any selection counts as handled, not only the up
        // arrow.
        return true;
    }
}
