/*
 * Shows the employment step, the one that leads to the workforce preview. It reads the Workforce
 * and an optional "prospectToDLE" flag from the launching intent, lists the workforce's employment
 * records, adds records through AddEmploymentActivity, and deletes them when the adapter asks. The
 * list field is the same instance the adapter displays, so additions and removals are followed by
 * notifyDataSetChanged. Next stores the list on the Workforce and opens WorkforcePreview, passing
 * the flag and fetchFromServer set to false. Back opens WfAssignedAreaActivity, and both finish
 * this screen.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.EmploymentAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.models.WorkforceEmployment;

import java.util.ArrayList;
import java.util.Objects;

public class WfEmploymentActivity extends AppCompatActivity implements EmploymentAdapter.EmploymentChange {
    public final String TAG = WfAssignedAreaActivity.class.getSimpleName();
    private TextView employmentText, steps;
    private Workforce workforce;
    private ArrayList<WorkforceEmployment> workforceEmployments = new ArrayList<>();
    private EmploymentAdapter employmentAdapter;
    /**
     * Defaults to false when the extra is absent. This screen only passes it on to
     * WorkforcePreview.
     */
    private boolean isDleConversion =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_employment);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
                if (workforce.getWorkforceEmployment() != null && workforce.getWorkforceEmployment().size() > 0) {
                    // The field then refers to the workforce's own list, so records added or
                    // removed here change that list directly before Next sets it back.
                    workforceEmployments = workforce.getWorkforceEmployment();
                }
            }
            if(intent.hasExtra("prospectToDLE")){
                isDleConversion = intent.getBooleanExtra("prospectToDLE",false);
            }
        }
        // The intent is read before the views are built, so setupRecyclerView, which runs last,
        // wraps the final list instance.
        setupToolbar();
        init();
        setupRecyclerView();
    }

    private void init() {
        CoordinatorLayout parent = findViewById(R.id.parent);
        employmentText = findViewById(R.id.employment_text);
        employmentText.setText(AppController.getLanguageHashMap().get("Employment_Details"));
        steps = findViewById(R.id.steps);
        steps.setText("1" + AppController.getLanguageHashMap().get("Steps_Pending"));
        TextView addNewEmployment = findViewById(R.id.add_new_employment);
        addNewEmployment.setText(AppController.getLanguageHashMap().get("Add_Employment_Details"));
        addNewEmployment.setOnClickListener(v -> {
            Intent intent = new Intent(WfEmploymentActivity.this, AddEmploymentActivity.class);
            // The workforce's set id goes to the editor. workforce is only dereferenced on click,
            // so the launching intent must have supplied it by then.
            intent.putExtra("setId", workforce.getSetId());
            startActivityForResult(intent, Constants.EMPLOYMENT_REQUEST_CODE);
        });
        Button next = findViewById(R.id.next);
        next.setOnClickListener(v -> {
            workforce.setWorkforceEmployment(workforceEmployments);
            Log.e("WF with Employment", new Gson().toJson(workforce));
            Intent intent = new Intent(WfEmploymentActivity.this, WorkforcePreview.class);
            intent.putExtra("workforce", workforce);
            // The preview receives the in-memory workforce, the conversion flag, and
            // fetchFromServer set to false.
            intent.putExtra("prospectToDLE", isDleConversion);
            intent.putExtra("fetchFromServer", false);
            startActivity(intent);
            finish();
        });
    }

    private void setupRecyclerView() {
        RecyclerView employmentList = findViewById(R.id.employment_list);
        employmentList.setLayoutManager(new LinearLayoutManager(this));
        employmentAdapter = new EmploymentAdapter(workforceEmployments, true);
        employmentAdapter.setEmploymentChangeListener(this);
        employmentList.setAdapter(employmentAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Employment_Details"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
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
        Intent intent = new Intent(WfEmploymentActivity.this, WfAssignedAreaActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == Constants.EMPLOYMENT_REQUEST_CODE) {
                WorkforceEmployment workforceEmployment = (WorkforceEmployment) data.getSerializableExtra("employment");
                Log.e("Data ",new Gson().toJson(workforceEmployment));
                // The returned record is appended after the existing ones, and the saved-records
                // label is then made visible.
                workforceEmployments.add(workforceEmployment);
                employmentAdapter.notifyDataSetChanged();
                setActionButton();
            }
        }
    }

    private void setActionButton() {
        // Shows the saved-records label when at least one record exists. An empty list leaves the
        // label in whatever state it is already in.
        if (workforceEmployments.size() > 0) {
            TextView savedEmployment = findViewById(R.id.save_employment_text);
            savedEmployment.setText(AppController.getLanguageHashMap().get("Saved_Employment"));
            savedEmployment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeEmployment(int position, int action) {
        // Only action 2, delete, is handled here. Other action codes from the adapter are ignored.
        if (action == 2) {
            workforceEmployments.remove(position);
            employmentAdapter.notifyDataSetChanged();
            setActionButton();
        }
    }
}
