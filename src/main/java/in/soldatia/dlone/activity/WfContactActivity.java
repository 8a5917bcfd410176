/*
 * Runs the contact step of a multi-screen workforce entry flow. It receives a Workforce through
 * the "workforce" intent extra, lets the user build its list of Contact entries and then hands the
 * object on. Contacts come back from AddContactActivity in onActivityResult under the
 * "communication" extra and are appended to contactList, which the ContactAdapter displays and
 * which changeContact edits or deletes by position. setButtonsAction runs after each change so the
 * next button and the saved-contacts label match the list size. Next writes the list into the
 * Workforce and opens WfEmailActivity, back reopens WfEducationActivity, and both close this
 * screen.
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

import com.google.gson.Gson;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.ContactAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.Contact;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfContactActivity extends AppCompatActivity implements ContactAdapter.ChangeContact {

    private Toolbar toolbar;
    private CoordinatorLayout parent;
    private final String TAG = WfContactActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private TextView contactText, steps;
    private Workforce workforce;
    private ArrayList<Object> contacts = new ArrayList<>();
    /**
     * Contacts shown on screen; the adapter is handed this list in setupRecyclerView, and later
     * changes mutate it in place before notifying the adapter.
     */
    private ArrayList<Contact> contactList = new ArrayList<>();
    private Button next;
    private ContactAdapter contactAdapter;
    /**
     * Last contact received from AddContactActivity.
     */
    private Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_contact);
        sessionManager = new SessionManager(this);
        setupToolbar();
        // init must run before the Workforce is read, because setButtonsAction below uses the next
        // button that init looks up.
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("workforce")) {
            workforce = (Workforce) intent.getSerializableExtra("workforce");
            Log.e(TAG+" On Create Workforce ", new Gson().toJson(workforce));
            // Only a non-empty phone list replaces the empty default list; otherwise the screen
            // starts with no contacts and setButtonsAction is not called.
            if (workforce.getWorkForcePhone() != null && workforce.getWorkForcePhone().size() > 0){
                contactList = workforce.getWorkForcePhone();
                setButtonsAction();
            }
        }
        // Built after the possible reassignment of contactList so the adapter receives the
        // contacts loaded from the Workforce rather than the empty default.
        setupRecyclerView();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Contact"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Method to initialize the views
     */
    private void init() {
        parent = findViewById(R.id.parent);
        contactText = findViewById(R.id.contact_text);
        contactText.setText(AppController.getLanguageHashMap().get("Contact"));
        steps = findViewById(R.id.steps);
        // The pending-step count is a fixed literal placed directly before the localized suffix,
        // with no separator added here.
        steps.setText("7"+AppController.getLanguageHashMap().get("Steps_Pending"));
        TextView addNewContact = findViewById(R.id.add_new_contact);
        addNewContact.setText(AppController.getLanguageHashMap().get("Add_New_Contact"));
        addNewContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contact = new Intent(WfContactActivity.this, AddContactActivity.class);
                contact.putExtra("setId",workforce.getSetId());
                startActivityForResult(contact, Constants.CONTACT_REQUEST_CODE);
            }
        });

        next = findViewById(R.id.next);
        // A tap with an empty list does nothing and shows no message.
        next.setOnClickListener(v -> {
            if (contactList.size() > 0) {
                // The list is written into the Workforce only here, so the next step receives the
                // contacts.
                workforce.setWorkForcePhone(contactList);
                Log.e("WF with Contact", new Gson().toJson(workforce));
                Intent wfEmail = new Intent(WfContactActivity.this, WfEmailActivity.class);
                wfEmail.putExtra("workforce", workforce);
                startActivity(wfEmail);
                // Finishing keeps this screen off the back stack; each screen instead rebuilds the
                // previous one explicitly in onBackPressed.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both new and edited contacts return under this request code, and the result code is not
        // checked. An edited entry lands at the end: with [A, B, C], editing B removes it to give
        // [A, C], and the returned B2 makes [A, C, B2].
        if (requestCode == Constants.CONTACT_REQUEST_CODE) {
            if (data != null && data.hasExtra("communication")) {
                contact = (Contact) data.getSerializableExtra("communication");
                contactList.add(contact);
                // Runs before the refresh so a sole contact is already marked selected when drawn.
                setButtonsAction();
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method to setup recycler view
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.contact_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter(contactList, true);
        contactAdapter.setChangeContactListener(this);
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, not only the home arrow.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack; it starts the education step with the Workforce as held
        // here, whose phone list is only set by the next button.
        Intent wfEducation = new Intent(WfContactActivity.this, WfEducationActivity.class);
        wfEducation.putExtra("workforce", workforce);
        startActivity(wfEducation);
        finish();
    }

    @Override
    public void changeContact(int position, int action) {
        // 1 = edit, 2 = delete
        if (action == 1){
            Intent editContact = new Intent(this, AddContactActivity.class);
            editContact.putExtra("setId",workforce.getSetId());
            editContact.putExtra("communication", contactList.get(position));
            editContact.putExtra("isSelected", contactList.get(position).getSelected());
            startActivityForResult(editContact,Constants.CONTACT_REQUEST_CODE);
            // The original entry is dropped once the edit screen is launched; its replacement is
            // appended when the result arrives, and the adapter is refreshed then.
            contactList.remove(position);
        }
        else if (action == 2){
            contactList.remove(position);
            setButtonsAction();
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method to set the next button based on the contact list
     */
    private void setButtonsAction() {
        // A single remaining contact is always marked with setSelected(1); with two or more, no
        // selection is changed here. For example, deleting down to one contact marks the survivor.
        if (contactList.size() == 1){
            contactList.get(0).setSelected(1);
        }
        if (contactList.size() > 0) {
            TextView saveContactText = findViewById(R.id.save_contact_text);
            saveContactText.setText(AppController.getLanguageHashMap().get("Saved_Contact"));
            saveContactText.setVisibility(View.VISIBLE);
            next.setEnabled(true);
        }
        else
            next.setEnabled(false);
    }
}
