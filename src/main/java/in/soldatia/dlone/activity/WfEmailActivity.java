/*
 * Shows the email step of the workforce wizard. It receives a Workforce through the "workforce"
 * extra, lists the workforce's emails in a RecyclerView, and adds or edits entries through
 * AddEmailActivity. Added or edited emails come back through onActivityResult and are appended to
 * emailList, which the adapter holds by reference, so each change is followed by
 * notifyDataSetChanged. Next writes the list back onto the Workforce and passes it to
 * WfFamilyActivity, and Back passes it to WfContactActivity. Both finish this screen instead of
 * leaving it on the back stack.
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
import in.soldatia.dlone.adapter.EmailAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.Email;
import in.soldatia.dlone.models.Workforce;

import java.util.ArrayList;
import java.util.Objects;

public class WfEmailActivity extends AppCompatActivity implements EmailAdapter.ChangeEmail {

    private TextView steps, emailText;
    private Button next;
    private CoordinatorLayout parent;
    private Toolbar toolbar;
    private Workforce workforce;
    /**
     * Starts empty and is replaced by the workforce's own list in onCreate when that list has
     * entries. The adapter keeps whichever instance exists when setupRecyclerView runs, so
     * reassigning this field after that would detach it from the view.
     */
    private ArrayList<Email> emailList = new ArrayList<>();
    private EmailAdapter emailAdapter;
    private final String TAG = WfEmailActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private Email email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf_email);
        sessionManager = new SessionManager(this);
        setupToolbar();
        // init must run before the intent is read, because setButtonActions below enables the next
        // button that init looks up. Its click listeners only dereference workforce when tapped.
        init();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("workforce")) {
                workforce = (Workforce) intent.getSerializableExtra("workforce");
                Log.e(TAG + " On Create Workforce ", new Gson().toJson(workforce));
                if (workforce.getWorkForceEmail() != null && workforce.getWorkForceEmail().size() > 0) {
                    emailList = workforce.getWorkForceEmail();
                    setButtonActions();
                }
            }
        }
        // Runs after emailList may have been replaced, so the adapter wraps the workforce's list
        // rather than the empty default.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView emailList = findViewById(R.id.email_list);
        emailList.setLayoutManager(new LinearLayoutManager(this));
        emailAdapter = new EmailAdapter(this.emailList, true);
        emailAdapter.setChangeEmailListener(this);
        emailList.setAdapter(emailAdapter);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_New_Email"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        emailText = findViewById(R.id.email_text);
        emailText.setText(AppController.getLanguageHashMap().get("Email"));
        steps = findViewById(R.id.steps);
        steps.setText("6" + AppController.getLanguageHashMap().get("Steps_Pending"));
        TextView addNewEmail = findViewById(R.id.add_new_email);
        addNewEmail.setText(AppController.getLanguageHashMap().get("Add_New_Email"));
        addNewEmail.setOnClickListener(v -> {
            Intent intent = new Intent(WfEmailActivity.this, AddEmailActivity.class);
            startActivityForResult(intent, Constants.EMAIL_REQUEST_CODE);
        });
        next = findViewById(R.id.next);
        next.setOnClickListener(v -> {
            // The list, including any edits made here, is put back on the workforce, which then
            // travels to the family step as a serializable extra.
            workforce.setWorkForceEmail(emailList);
            Log.e("WF with Email", new Gson().toJson(workforce));
            Intent intent = new Intent(WfEmailActivity.this, WfFamilyActivity.class);
            intent.putExtra("workforce", workforce);
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.EMAIL_REQUEST_CODE) {
            if (data != null) {
                if (data.hasExtra("email")) {
                    email = (Email) data.getSerializableExtra("email");
                    emailList.add(email);
                    // The first email added to an empty list becomes the selected one. For
                    // example, adding to a list of zero gives size 1 and entry 0 gets
                    // setSelected(1), while a second addition leaves every flag unchanged.
                    if(emailList.size() == 1) {
                        emailList.get(0).setSelected(1);
                    }
                    emailAdapter.notifyDataSetChanged();
                    setButtonActions();
                }
            }
        }
    }

    private void setButtonActions() {
        if (emailList.size() > 0) {
            TextView savedEmail = findViewById(R.id.save_email_text);
            savedEmail.setText(AppController.getLanguageHashMap().get("Saved_Email"));
            savedEmail.setVisibility(View.VISIBLE);
            next.setEnabled(true);
        } else
            next.setEnabled(true);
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
        // Back opens a fresh WfContactActivity with the current workforce and finishes this
        // screen, rather than returning to an earlier instance.
        Intent intent = new Intent(WfEmailActivity.this, WfContactActivity.class);
        intent.putExtra("workforce", workforce);
        startActivity(intent);
        finish();
    }

    @Override
    public void changeEmail(int position, int action) {
        if (action == 1) {
            Intent intent = new Intent(WfEmailActivity.this, AddEmailActivity.class);
            intent.putExtra("setId", workforce.getSetId());
            intent.putExtra("email", emailList.get(position));
            intent.putExtra("isSelected", emailList.get(position).getSelected());
            startActivityForResult(intent, Constants.EMAIL_REQUEST_CODE);
            // The entry is removed right after the editor is launched. The edited copy returns
            // through onActivityResult and is appended, so an edited email moves to the last
            // position.
            emailList.remove(position);
        } else if (action == 2) {
            emailList.remove(position);
            setButtonActions();
            // When a delete leaves exactly one email, that email becomes selected. For example,
            // deleting one of two entries marks the survivor with setSelected(1).
            if(emailList.size() == 1)
            {
                emailList.get(0).setSelected(1);
            }
            emailAdapter.notifyDataSetChanged();
        }
    }
}
