/*
 * Runs the education step of the workforce entry flow. It receives the Workforce through
 * "workforce", builds its list of WorkForceEducation entries from AddEducationActivity results,
 * and hands the Workforce to WfContactActivity, or back to WfAddressActivity. educationList backs
 * the EducationAdapter: onActivityResult appends to it and changeEducation edits or deletes by
 * position, and each change is followed by setButtonAction so next and the saved label match the
 * list size. The adapter is created after onCreate has loaded the Workforce's list so it shows
 * those entries.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.EducationAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.WorkForceEducation;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfEducationActivity extends AppCompatActivity implements EducationAdapter.EducationChange {

    private Toolbar toolbar;
    private CoordinatorLayout parent;
    private TextView educationText, steps;
    private final String TAG = WfEducationActivity.class.getSimpleName();
    private Workforce workforce;
    private EducationAdapter educationAdapter;
    /**
     * Entries shown on screen; the adapter is given this same list, which is later changed in
     * place.
     */
    private ArrayList<WorkForceEducation> educationList = new ArrayList<>();
    private Button next;
    /**
     * Request code used for both the add and the edit launches, and matched in onActivityResult.
     */
    private final int ACTIVITY_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_education);
        setupToolbar();
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforce")) {
            workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(workforce));
            // A missing or empty education list leaves the empty default in place and skips the
            // startup button update.
            if (workforce.getWorkForceEducations() != null && workforce.getWorkForceEducations().size() > 0){
                educationList = workforce.getWorkForceEducations();
                setButtonAction();
            }
        }
        // Runs after the list may have been replaced, so the adapter is built on the loaded
        // entries.
        setupRecyclerView();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Education"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to initialize the views
     */
    private void init() {
        parent = findViewById(R.id.parent);
        educationText = findViewById(R.id.education_text);
        educationText.setText(AppController.getLanguageHashMap().get("Education"));
        steps = findViewById(R.id.steps);
        // The count is a fixed literal joined directly to the localized suffix.
        steps.setText("8"+AppController.getLanguageHashMap().get("Steps_Pending"));
        // This link opens AddEducationActivity with the workforce's setId.
        final TextView addNewAddress = findViewById(R.id.add_new_address);
        addNewAddress.setText(AppController.getLanguageHashMap().get("Add_Education"));
        addNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(WfEducationActivity.this, AddEducationActivity.class);
                add.putExtra("setId",workforce.getSetId());
                startActivityForResult(add, ACTIVITY_REQUEST_CODE);
            }
        });

        next = findViewById(R.id.next);
        // Unlike the contact and document steps, a tap with an empty list shows a validation
        // Snackbar instead of silently doing nothing.
        next.setOnClickListener(v -> {
            if (educationList.size() > 0) {
                // The list reaches the Workforce only here, before it is forwarded to the contact
                // step.
                workforce.setWorkForceEducations(educationList);
                Log.e("WF with Education", new Gson().toJson(workforce));
                Intent wfContact = new Intent(WfEducationActivity.this, WfContactActivity.class);
                wfContact.putExtra("workforce", workforce);
                startActivity(wfContact);
                finish();
            }
            else {
                // parent is the CoordinatorLayout looked up in init, and the Snackbar is attached
                // to it.
                Snackbar.make(parent, AppController.getLanguageHashMap().get("Add_Education_Validation"), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both add and edit results arrive here under the same code and the same "education" key;
        // the result code is not checked.
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (data != null && data.hasExtra("education")) {
                WorkForceEducation education = (WorkForceEducation) data.getSerializableExtra("education");
                // Edited entries are appended at the end, because changeEducation has already
                // removed the original.
                educationList.add(education);
                educationAdapter.notifyDataSetChanged();
                setButtonAction();
            }
        }
    }

    /**
     * Method to set the button action on education added
     */
    private void setButtonAction() {
        // An empty list disables next, but the saved-education label keeps its last visibility.
        if (educationList.size() > 0) {
            next.setEnabled(true);
            TextView saveEducationText = findViewById(R.id.save_education_text);
            saveEducationText.setText(AppController.getLanguageHashMap().get("Saved_Education"));
            saveEducationText.setVisibility(View.VISIBLE);
        }
        else
            next.setEnabled(false);
    }

    /**
     * Method to initialize recycler view and attach adapter
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.education_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        educationAdapter = new EducationAdapter(educationList, true);
        educationAdapter.setEducationChangeListener(this);
        recyclerView.setAdapter(educationAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back starts the address step explicitly with the current Workforce and closes this
        // screen.
        Intent wfAddress = new Intent(WfEducationActivity.this, WfAddressActivity.class);
        wfAddress.putExtra("workforce", workforce);
        startActivity(wfAddress);
        finish();
    }

    @Override
    public void changeEducation(int position, int action) {
        // 1 = edit, 2 = delete
        if (action == 1){
            Intent editEducation = new Intent(this, AddEducationActivity.class);
            editEducation.putExtra("setId",workforce.getSetId());
            // Passes the chosen entry under the same "education" key that onActivityResult reads
            // back.
            editEducation.putExtra("education",educationList.get(position));
            startActivityForResult(editEducation, ACTIVITY_REQUEST_CODE);
            // The entry is removed right after the edit screen is launched. For example, with [X,
            // Y], editing X leaves [Y], and the returned X2 gives [Y, X2]; the adapter is
            // refreshed when the result comes in.
            educationList.remove(position);
        }
        else if (action == 2){
            // Delete removes the entry, refreshes the list and updates next, which becomes
            // disabled once the last entry is gone.
            educationList.remove(position);
            educationAdapter.notifyDataSetChanged();
            setButtonAction();
        }
    }
}
