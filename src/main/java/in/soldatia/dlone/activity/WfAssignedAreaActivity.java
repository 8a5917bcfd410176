/*
 * Collects the assigned areas for a Workforce record in the same chain of screens. The Workforce
 * comes in the "workforce" extra, and a non-empty area list on it becomes the list the adapter
 * shows. AddAssignedAreaActivity is launched for a result to append new areas. Next stores the
 * list on the Workforce and forwards it, along with the prospectToDLE flag, to
 * WfEmploymentActivity. Back either simply finishes or restarts WfQuestionsActivity, depending on
 * whether the Workforce has a wfId.
 */
package in.soldatia.dlone.activity;

import android.annotation.SuppressLint;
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
import in.soldatia.dlone.adapter.AssignedAreaAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.WorkForceAssignedArea;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfAssignedAreaActivity extends AppCompatActivity implements AssignedAreaAdapter.AreaChange {

    public final String TAG = WfAssignedAreaActivity.class.getSimpleName();

    private Workforce workforce;
    private ArrayList<WorkForceAssignedArea> workForceAssignedAreas = new ArrayList<>();
    private AssignedAreaAdapter assignedAreaAdapter;
    /**
     * Defaults to false; it only passes through this screen from the incoming intent to the
     * employment screen.
     */
    private boolean isDleConversion = false;

    private TextView assignedAreaText;
    private TextView steps;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_assigned_area);
        setupToolbar();
        init();
        Intent intent = getIntent();
        // init has run first, so next and the listeners exist before the stored areas enable the
        // button.
        if (intent!= null && intent.hasExtra("workforce")){
            this.workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(this.workforce));

            if (this.workforce.getWorkForceAreas()!= null && this.workforce.getWorkForceAreas().size() > 0){
                this.workForceAssignedAreas = this.workforce.getWorkForceAreas();
                next.setEnabled(true);
                TextView savedArea = findViewById(R.id.save_area_text);
                savedArea.setText(AppController.getLanguageHashMap().get("Saved_Area"));
                savedArea.setVisibility(View.VISIBLE);
            }
        }

        // Read independently of the workforce extra; a missing flag keeps the false default.
        if (intent!= null && intent.hasExtra("prospectToDLE")){
            this.isDleConversion = intent.getBooleanExtra("prospectToDLE", false);
        }

        // Runs after the list swap so that the adapter and onActivityResult share one list object.
        setupRecyclerView();
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Assigned_Area"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init(){
        CoordinatorLayout parent = findViewById(R.id.parent);

        assignedAreaText = findViewById(R.id.assigned_area_text);
        assignedAreaText.setText(AppController.getLanguageHashMap().get("Assigned_Area"));

        steps = findViewById(R.id.steps);
        // int plus String concatenates: "2" followed by the localized "Steps_Pending" text.
        steps.setText(2+AppController.getLanguageHashMap().get("Steps_Pending"));

        TextView addNewArea = findViewById(R.id.add_new_area);
        addNewArea.setText(AppController.getLanguageHashMap().get("Add_Assigned_Area"));

        addNewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WfAssignedAreaActivity.this, AddAssignedAreaActivity.class);
                // Reads workforce at click time and assumes onCreate found the extra.
                intent.putExtra("setId",workforce.getSetId());
                startActivityForResult(intent, Constants.ASSIGNED_AREA_REQUEST_CODE);
            }
        });

        next = findViewById(R.id.next_action);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next does nothing while no area has been added.
                if (workForceAssignedAreas.size() > 0) {
                    workforce.setWorkForceAreas(workForceAssignedAreas);
                    Log.e("WF with Area", new Gson().toJson(workforce));
                    Intent intent ;
                    intent = new Intent(WfAssignedAreaActivity.this, WfEmploymentActivity.class);
                    // Forwards the conversion flag unchanged.
                    intent.putExtra("prospectToDLE", isDleConversion);
                    intent.putExtra("workforce", workforce);

                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setupRecyclerView(){
        RecyclerView areaList = findViewById(R.id.area_list);
        areaList.setLayoutManager(new LinearLayoutManager(WfAssignedAreaActivity.this));
        assignedAreaAdapter = new AssignedAreaAdapter(workForceAssignedAreas, true);
        assignedAreaAdapter.setAddressChangeListener(this);
        areaList.setAdapter(assignedAreaAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is compared with ASSIGNED_AREA_REQUEST_CODE, and requestCode is ignored.
        // Unlike the address and bank screens, no entry is marked selected here.
        if (data != null && resultCode == Constants.ASSIGNED_AREA_REQUEST_CODE){
            WorkForceAssignedArea workForceAssignedArea = (WorkForceAssignedArea) data.getSerializableExtra("assignedArea");
            Log.e("Data ",new Gson().toJson(workForceAssignedArea));
            workForceAssignedAreas.add(workForceAssignedArea);
            assignedAreaAdapter.notifyDataSetChanged();

            if (workForceAssignedAreas.size()>0) {
                next.setEnabled(true);
                TextView savedArea = findViewById(R.id.save_area_text);
                savedArea.setText(AppController.getLanguageHashMap().get("Saved_Area"));
                savedArea.setVisibility(View.VISIBLE);
            }else{
                next.setEnabled(false);
            }

        }
    }

    @Override
    public void changeArea(int position, int action) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Consumes every menu item, not only home.
        return true;
    }

    @Override
    public void onBackPressed() {

        // With a wfId set, back just finishes and reveals whatever screen lies below. Without one,
        // it starts WfQuestionsActivity with the current Workforce and closes this screen.
        if (workforce.getWfId() != null){
            finish();
        }else {
            Intent intent = new Intent(WfAssignedAreaActivity.this, WfQuestionsActivity.class);
            intent.putExtra("workforce", workforce);

            startActivity(intent);
            finish();
        }
    }
}
