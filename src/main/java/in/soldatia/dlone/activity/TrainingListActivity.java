/*
 * Shows the training screen: a toolbar titled from the language map with an up arrow, above a
 * vertical list with dividers. The list's adapter always produces three copies of the row layout
 * with no data bound to them. Both the up arrow and back close the screen.
 */
package in.soldatia.dlone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;

import java.util.Objects;

public class TrainingListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_details);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView rvTrainingList = findViewById(R.id.rv_training_list);
        rvTrainingList.setLayoutManager(new LinearLayoutManager(this));
        rvTrainingList.addItemDecoration(new DividerItemDecoration(rvTrainingList.getContext(), DividerItemDecoration.VERTICAL));
        TrainingListAdapter adapter = new TrainingListAdapter();
        rvTrainingList.setAdapter(adapter);
    }

    /**
     * An inner, non-static adapter. Its count is fixed at three and onBindViewHolder sets nothing,
     * so every row shows the layout's default content.
     */
    public class TrainingListAdapter extends RecyclerView.Adapter<TrainingListAdapter.TrainingListHolder> {

        @Override
        public TrainingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_training_list, parent, false);

            return new TrainingListHolder(view);
        }

        @Override
        public void onBindViewHolder(TrainingListHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 3;
        }

        class TrainingListHolder extends RecyclerView.ViewHolder {

            TrainingListHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the Training key in the language map; a missing key makes get
        // return null.
        toolbar.setTitle(AppController.getLanguageHashMap().get("Training"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first; otherwise getSupportActionBar can be null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // android.R.id.home is the toolbar's up arrow. The method returns true for every item, so
        // all menu selections count as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }
}
