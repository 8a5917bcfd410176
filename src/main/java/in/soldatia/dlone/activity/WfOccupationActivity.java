/*
 * Shows the occupation step. It reads the Workforce, displays its occupations in a list, and opens
 * AddOccupationActivity to choose occupations, which returns the whole selection as an
 * "occupation" list. No long-lived list is shared with an adapter here; each non-empty result
 * replaces selectedOccupations, and a new WorkforceOccupationAdapter is installed. Next writes the
 * selection onto the Workforce only when one exists, then opens WfQuestionsActivity. Back opens
 * WfDocumentActivity, and both finish this screen.
 */
package in.soldatia.dlone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.WorkforceOccupationAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.Occupation;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfOccupationActivity extends AppCompatActivity {

    private TextView steps, occupationText;
    private Toolbar toolbar;
    private Workforce workforce;
    private final String TAG = WfOccupationActivity.class.getSimpleName();
    /**
     * Stays null until the workforce arrives with occupations or the picker returns a non-empty
     * list. Next checks it for null, and setButtonActions is only called after it has been set.
     */
    private ArrayList<Occupation> selectedOccupations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_occupation);
        setupToolbar();
        init();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
                if (workforce.getWorkForceOccupations() != null && workforce.getWorkForceOccupations().size() > 0) {
                    selectedOccupations = workforce.getWorkForceOccupations();
                    // The list is only built when occupations already exist. Otherwise the
                    // RecyclerView has no adapter until the first selection comes back.
                    setupRecyclerView(selectedOccupations);
                    setButtonActions();
                }
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Occupation"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        occupationText = findViewById(R.id.occupation_text);
        occupationText.setText(AppController.getLanguageHashMap().get("Occupation"));
        steps = findViewById(R.id.steps);
        steps.setText("2" + AppController.getLanguageHashMap().get("Steps_Pending"));
        TextView addNewOccupation = findViewById(R.id.add_occupation);
        addNewOccupation.setText(AppController.getLanguageHashMap().get("Add_New_Occupation"));
        addNewOccupation.setOnClickListener(v -> {
            Intent intent = new Intent(WfOccupationActivity.this, AddOccupationActivity.class);
            // The workforce's set id goes to the picker. workforce is only dereferenced on click,
            // after onCreate has read it.
            intent.putExtra("setId", workforce.getSetId());
            startActivityForResult(intent, Constants.OCCUPATION_REQUEST_CODE);
        });
        Button next = findViewById(R.id.next);
        next.setOnClickListener(v -> {
            // When nothing has been chosen, the workforce is forwarded with its occupations
            // unchanged.
            if (selectedOccupations != null) {
                workforce.setWorkForceOccupations(selectedOccupations);
                Log.e("WF with Occupation", new Gson().toJson(workforce));
            }
            Intent intent = new Intent(WfOccupationActivity.this, WfQuestionsActivity.class);
            intent.putExtra("workforce", workforce);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.OCCUPATION_REQUEST_CODE) {
            if (data != null) {
                if (data.hasExtra("occupation")) {
                    // Replaces the whole selection rather than appending to it. An empty returned
                    // list leaves the current selection and its rows as they are.
                    ArrayList<Occupation> returned = (ArrayList<Occupation>) data.getSerializableExtra("occupation");
                    if (returned != null && returned.size() > 0) {
                        selectedOccupations = returned;
                        setupRecyclerView(selectedOccupations);
                        setButtonActions();
                    }
                }
            }
        }
    }

    private void setButtonActions() {
        // Callers reach this only after selectedOccupations has been given a non-empty list, so
        // the label is always shown when it runs.
        if (selectedOccupations.size() > 0) {
            TextView saveOccupation = findViewById(R.id.save_occupation_text);
            saveOccupation.setText(AppController.getLanguageHashMap().get("Saved_Occupation"));
            saveOccupation.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecyclerView(ArrayList<Occupation> selectedOccupations) {
        RecyclerView occupationRecyclerview = findViewById(R.id.occupation_list);
        occupationRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(occupationRecyclerview.getContext(), DividerItemDecoration.VERTICAL);
        // setupRecyclerView runs again for every returned selection. Checking the decoration count
        // keeps the divider from stacking; for example, three selections would otherwise add three
        // dividers.
        if (occupationRecyclerview.getItemDecorationCount() == 0) {
            occupationRecyclerview.addItemDecoration(itemDecoration);
        }
        // A new adapter replaces the old one instead of a notify call, because selectedOccupations
        // may now point to a different list object.
        occupationRecyclerview.setAdapter(new WorkforceOccupationAdapter(selectedOccupations, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens a fresh WfDocumentActivity with the current workforce and then finishes this
        // screen.
        Intent intent = new Intent(WfOccupationActivity.this, WfDocumentActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }
}
