/*
 * Collects the bank accounts for a Workforce record in the same chain of screens. The Workforce
 * comes in the "workforce" extra, and a non-empty bank list on it becomes the list the adapter
 * shows. AddBankActivity is launched with BANK_REQUEST_CODE to add or edit entries, and returned
 * banks are appended, with the first one marked selected. Next stores the list on the Workforce
 * and forwards it to WfDocumentActivity; back forwards it to WfFamilyActivity. Both call finish().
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.BankAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.models.WorkForceBank;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfBankActivity extends AppCompatActivity implements BankAdapter.ChangeBank {

    private final String TAG = WfBankActivity.class.getSimpleName();

    private Workforce workforce;
    /**
     * Replaced in onCreate by the Workforce's list when that list is non-empty, before
     * setupRecyclerView wraps it, so the adapter and the later add and remove calls share one
     * object.
     */
    private ArrayList<WorkForceBank> workForceBanks = new ArrayList<>();
    private BankAdapter bankAdapter;

    private TextView bankText;
    private TextView steps;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_bank);
        setupToolbar();
        init();
        Intent intent = getIntent();
        if (intent!= null && intent.hasExtra("workforce")){
            this.workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(this.workforce));

            if (this.workforce.getWorkForceBanks() != null && this.workforce.getWorkForceBanks().size() > 0){
                this.workForceBanks = this.workforce.getWorkForceBanks();
                // next was assigned in init above, so setButtonsAction can enable it here.
                setButtonsAction();
            }
        }
        setupRecyclerView();
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Bank"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init(){

        bankText = findViewById(R.id.bank_text);
        bankText.setText(AppController.getLanguageHashMap().get("Bank_Details"));

        steps = findViewById(R.id.steps);
        // int plus String concatenates: "4" followed by the localized "Steps_Pending" text.
        steps.setText(4+AppController.getLanguageHashMap().get("Steps_Pending"));

        TextView addNewBank = findViewById(R.id.add_new_bank);
        addNewBank.setText(AppController.getLanguageHashMap().get("Add_New_Bank"));
        addNewBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WfBankActivity.this, AddBankActivity.class);
                // Reads workforce at click time and assumes onCreate found the extra.
                intent.putExtra("setId", workforce.getSetId());
                startActivityForResult(intent,Constants.BANK_REQUEST_CODE);
            }
        });

        next = findViewById(R.id.next_action);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next does nothing while the list is empty.
                if (workForceBanks.size() > 0) {
                    workforce.setWorkForceBanks(workForceBanks);
                    Log.e("WF with Bank", new Gson().toJson(workforce));
                    Intent intent = new Intent(WfBankActivity.this, WfDocumentActivity.class);
                    intent.putExtra("workforce", workforce);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Here the requestCode is matched, and a "bank" extra is required; the resultCode is not
        // checked, so any result carrying a bank is appended.
        if (requestCode == Constants.BANK_REQUEST_CODE && (data != null && data.hasExtra("bank"))){
            WorkForceBank workForceBank = (WorkForceBank) data.getSerializableExtra("bank");
            workForceBanks.add(workForceBank);

            // The first bank in an empty list becomes selected (1), e.g. after the first add.
            if (workForceBanks.size() == 1) workForceBanks.get(0).setSelected(1);

            setButtonsAction();
            bankAdapter.notifyDataSetChanged();
        }
    }


    private void setupRecyclerView(){
        RecyclerView bankList = findViewById(R.id.bank_list);
        bankList.setLayoutManager(new LinearLayoutManager(WfBankActivity.this));
        bankAdapter = new BankAdapter(workForceBanks, true);
        bankAdapter.setChangeBankListener(this);
        bankList.setAdapter(bankAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back starts the family screen with the current Workforce and closes this one rather than
        // popping the stack.
        Intent intent = new Intent(WfBankActivity.this, WfFamilyActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void changeBank(int position, int action) {
        // Action 1 edits and action 2 deletes. For an edit, the bank and its selected flag are
        // sent to AddBankActivity and the entry is removed at once, without an adapter refresh.
        // The edited copy is appended at the end when it returns, so index 1 of 3 comes back as
        // index 2.
        if(action == 1){
            Intent intent = new Intent(WfBankActivity.this, AddBankActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("bank", workForceBanks.get(position));
            intent.putExtra("isSelected", workForceBanks.get(position).getSelected());
            startActivityForResult(intent,Constants.BANK_REQUEST_CODE);
            workForceBanks.remove(position);
        }else if(action == 2){
            workForceBanks.remove(position);
            bankAdapter.notifyDataSetChanged();
            setButtonsAction();
            // If a deletion leaves exactly one bank, that bank becomes selected; this runs after
            // the refresh.
            if (workForceBanks.size() == 1) workForceBanks.get(0).setSelected(1);
        }
    }

    /**
     * Only ever shows the saved-bank heading and enables Next. An empty list leaves the button and
     * heading in whatever state they already had, even after the last bank is deleted.
     */
    private void setButtonsAction() {
        if (workForceBanks.size()>0){
            TextView savedBank = findViewById(R.id.save_bank_text);
            savedBank.setText(AppController.getLanguageHashMap().get("Saved_Bank"));
            savedBank.setVisibility(View.VISIBLE);
            next.setEnabled(true);
        }
    }
}
