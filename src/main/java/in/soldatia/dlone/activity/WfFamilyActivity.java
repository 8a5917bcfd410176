/*
 * Shows the family step of the workforce wizard, between the email and bank steps. It reads the
 * Workforce from the "workforce" extra, lists its relations, and adds or edits relations through
 * AddFamilyActivity, which sends each result back as a "relation" extra. The relation list is
 * shared with FamilyAdapter by reference, so each change is followed by notifyDataSetChanged. Next
 * stores the list on the Workforce and opens WfBankActivity, Back opens WfEmailActivity, and each
 * finishes this screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.FamilyAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.WorkForceRelation;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfFamilyActivity extends AppCompatActivity implements FamilyAdapter.ChangeFamily {

    private TextView steps, familyText;
    private Toolbar toolbar;
    private Workforce workforce;
    private FamilyAdapter familyAdapter;
    private final String TAG = WfFamilyActivity.class.getSimpleName();
    /**
     * Starts empty and is swapped for the workforce's list in onCreate when that list has entries.
     * It must not be reassigned after setupRecyclerView, because the adapter keeps the instance it
     * was built with.
     */
    private ArrayList<WorkForceRelation> workForceRelations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_family);
        setupToolbar();
        // init runs before the workforce is read. Its click listeners only dereference workforce
        // when tapped, so the order is harmless.
        init();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
                if (workforce.getWorkForceRelations() != null && workforce.getWorkForceRelations().size() > 0) {
                    workForceRelations = workforce.getWorkForceRelations();
                    setButtonActions();
                }
            }
        }
        // Runs after the possible reassignment above, so the adapter displays the workforce's
        // relations instead of the empty default.
        setupRecyclerView();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Member"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        familyText = findViewById(R.id.family_text);
        familyText.setText(AppController.getLanguageHashMap().get("Family"));
        steps = findViewById(R.id.steps);
        steps.setText("5" + AppController.getLanguageHashMap().get("Steps_Pending"));
        TextView addNewMember = findViewById(R.id.add_new_member);
        addNewMember.setText(AppController.getLanguageHashMap().get("Add_New_Member"));
        addNewMember.setOnClickListener(v -> {
            Intent intent = new Intent(WfFamilyActivity.this, AddFamilyActivity.class);
            // The workforce's set id is passed to the editor for new members, the same way as for
            // edits below.
            intent.putExtra("setId", workforce.getSetId());
            startActivityForResult(intent, Constants.RELATION_REQUEST_CODE);
        });
        Button next = findViewById(R.id.next);
        next.setOnClickListener(v -> {
            workforce.setWorkForceRelations(workForceRelations);
            Log.e("WF with Family", new Gson().toJson(workforce));
            Intent intent = new Intent(WfFamilyActivity.this, WfBankActivity.class);
            intent.putExtra("workforce", workforce);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.RELATION_REQUEST_CODE) {
            if (data != null) {
                if (data.hasExtra("relation")) {
                    WorkForceRelation relation = (WorkForceRelation) data.getSerializableExtra("relation");
                    // New and edited relations both arrive here and are appended at the end of the
                    // list.
                    workForceRelations.add(relation);
                    familyAdapter.notifyDataSetChanged();
                    setButtonActions();
                }
            }
        }
    }

    private void setButtonActions() {
        // Makes the saved-members label visible when at least one relation exists. An empty list
        // leaves the label as it is.
        if (workForceRelations.size() > 0) {
            TextView saveMember = findViewById(R.id.save_member_text);
            saveMember.setText(AppController.getLanguageHashMap().get("Saved_Member_Text"));
            saveMember.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecyclerView() {
        RecyclerView memberList = findViewById(R.id.member_list);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        familyAdapter = new FamilyAdapter(workForceRelations, true);
        familyAdapter.setChangeFamilyListener(this);
        memberList.setAdapter(familyAdapter);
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
        // Back opens a fresh WfEmailActivity with the current workforce and then finishes this
        // screen.
        Intent intent = new Intent(WfFamilyActivity.this, WfEmailActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    @Override
    public void changeFamily(int position, int action) {
        if (action == 1) {
            Intent intent = new Intent(WfFamilyActivity.this, AddFamilyActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("relation", workForceRelations.get(position));
            startActivityForResult(intent, Constants.RELATION_REQUEST_CODE);
            // The relation is removed right after the editor is launched. Its edited copy returns
            // through onActivityResult and is appended, so an edited member moves to the end of
            // the list.
            workForceRelations.remove(position);
        } else if (action == 2) {
            workForceRelations.remove(position);
            familyAdapter.notifyDataSetChanged();
            setButtonActions();
        }
    }
}
