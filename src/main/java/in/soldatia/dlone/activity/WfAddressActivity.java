/*
 * Collects the address list for a Workforce record as one screen in a chain of screens. The
 * Workforce arrives as the serializable "workforce" extra, and a non-empty address list on it
 * becomes the list that the RecyclerView adapter shows. AddAddressActivity is launched for a
 * result to add or edit an entry, and returned addresses are appended to that same list. Next
 * writes the list onto the Workforce and hands it to WfEducationActivity, while back hands it to
 * WFBasicDetailActivity; both paths call finish().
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
import in.soldatia.dlone.adapter.AddressAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.models.WorkForceAddress;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfAddressActivity extends AppCompatActivity implements AddressAdapter.AddressChange {

    public final String TAG = WfAddressActivity.class.getSimpleName();

    private Toolbar toolbar;
    private CoordinatorLayout parent;
    private AddressAdapter addressAdapter;
    private Button next;

    /**
     * Serves as the request code when AddAddressActivity is launched, and as the result code that
     * onActivityResult accepts, so a result counts only when its resultCode equals 101.
     */
    private final int ACTIVITY_REQUEST_CODE = 101;

    private Workforce workforce;
    /**
     * Starts empty and may be replaced in onCreate by the Workforce's own list; the adapter wraps
     * whichever list is here when setupRecyclerView runs, so any swap must happen before that
     * call.
     */
    private ArrayList<WorkForceAddress> workforceAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_address);
        setupToolbar();
        // init only registers listeners, which read workforce when clicked, so it can run before
        // the extra is read below.
        init();
        Intent intent = getIntent();
        if (intent!= null && intent.hasExtra("workforce")){
            this.workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(this.workforce));

            if (this.workforce.getWorkForceAddresses() != null && this.workforce.getWorkForceAddresses().size() > 0){
                this.workforceAddresses = this.workforce.getWorkForceAddresses();
                // next was assigned in init, so enabling it here is safe; with no stored addresses
                // this step is skipped.
                setButtonsAction();
            }
        }

        // Built after the possible list swap so that the adapter and the add and remove calls
        // share one list object.
        setupRecyclerView();

    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Address"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init(){
        parent = findViewById(R.id.parent);

        TextView addressText = findViewById(R.id.address_text);
        addressText.setText(AppController.getLanguageHashMap().get("Address"));

        TextView steps = findViewById(R.id.steps);
        // int plus String concatenates, so the label is "9" followed by the localized
        // "Steps_Pending" text.
        steps.setText(9+AppController.getLanguageHashMap().get("Steps_Pending"));

        TextView addNewAddress = findViewById(R.id.add_new_address);
        addNewAddress.setText(AppController.getLanguageHashMap().get("Add_New_Address"));
        addNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WfAddressActivity.this, AddAddressActivity.class);
                // Reads workforce at click time and assumes onCreate found a "workforce" extra.
                intent.putExtra("setId", workforce.getSetId());
                startActivityForResult(intent,ACTIVITY_REQUEST_CODE);
            }
        });

        next = findViewById(R.id.next_action);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next does nothing while the list is empty.
                if (workforceAddresses.size() > 0) {
                    workforce.setWorkForceAddresses(workforceAddresses);
                    Log.e("WF with Address", new Gson().toJson(workforce));
                    Intent intent = new Intent(WfAddressActivity.this, WfEducationActivity.class);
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

        // requestCode is not checked, so both new entries and edits started from changeAddress
        // land here as long as data is present and resultCode is 101.
        if (data != null && resultCode == ACTIVITY_REQUEST_CODE){
            WorkForceAddress workForceAddress = (WorkForceAddress) data.getSerializableExtra("address");
            Log.e("Data ",new Gson().toJson(workForceAddress));
            workforceAddresses.add(workForceAddress);

            // The first address added to an empty list is marked selected (1); later additions
            // leave the selection alone.
            if (workforceAddresses.size() == 1) workforceAddresses.get(0).setSelected(1);

            addressAdapter.notifyDataSetChanged();
            setButtonsAction();
        }
    }

    /**
     * Enables Next and shows the saved-address heading when the list is non-empty, and disables
     * Next when it is empty; the heading is not hidden again.
     */
    private void setButtonsAction() {
        if (workforceAddresses.size()>0){
            next.setEnabled(true);
            TextView saveAddressText = findViewById(R.id.save_address_text);
            saveAddressText.setText(AppController.getLanguageHashMap().get("Saved_Address"));
            saveAddressText.setVisibility(View.VISIBLE);
            saveAddressText.setTextColor(Color.BLACK);
        }else{
            next.setEnabled(false);
        }
    }

    private void setupRecyclerView(){
        RecyclerView addressList = findViewById(R.id.address_list);
        addressList.setLayoutManager(new LinearLayoutManager(WfAddressActivity.this));
        // The adapter holds this same list object, so changes made here appear after
        // notifyDataSetChanged.
        addressAdapter = new AddressAdapter(workforceAddresses, true);

        addressAdapter.setAddressChangeListener(this);
        addressList.setAdapter(addressAdapter);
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

        // Back does not pop the stack; it starts the basic-detail screen with the current
        // Workforce and closes this one.
        Intent intent = new Intent(WfAddressActivity.this, WFBasicDetailActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    @Override
    public void changeAddress(int position, int action) {

        if(action == 1){
            Intent intent = new Intent(WfAddressActivity.this, AddAddressActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("address", workforceAddresses.get(position));
            intent.putExtra("isSelected", workforceAddresses.get(position).getSelected());
            startActivityForResult(intent,ACTIVITY_REQUEST_CODE);
            workforceAddresses.remove(position);
        }else if(action == 2){
            workforceAddresses.remove(position);
            addressAdapter.notifyDataSetChanged();
            setButtonsAction();

            // Runs after the refresh; if a deletion leaves one address, that address becomes
            // selected. For example, deleting one of two addresses leaves one, which is then
            // marked 1.
            if (workforceAddresses.size() == 1) workforceAddresses.get(0).setSelected(1);
        }

    }
}
