/*
 * Collects one email address and its type for a workforce record, then either sends it to the
 * server or hands it back to the calling screen. onCreate reads the launch extras, fills the form
 * when an existing email is passed, and then fetches the email types for the current setId. The
 * response builds the drop-down popup, and a local broadcast named "emailTypeSelected" stores the
 * picked type in emailType. The Next button checks the type and the address, then inserts, updates
 * or returns the email according to the isInsert and isEdit flags, and closes the screen.
 */
package in.soldatia.dlone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.Email;
import in.soldatia.dlone.models.EmailType;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEmailActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button next;
    private TextInputEditText emailTypeET, emailET;
    private TextInputLayout emailTypeETLayout, emailETLayout;
    /**
     * Stays null until a type is picked from the popup or taken from a passed-in email. Next
     * refuses to save while it is null.
     */
    EmailType emailType;
    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    private PopupWindow emailTypePopup;
    /**
     * Holds the EmailType objects parsed from the last successful type response. The same list is
     * handed to the popup.
     */
    private ArrayList<Object> emailTypes = new ArrayList<>();
    private String setId = "";
    /**
     * isEdit chooses the "update" request. updateEmail is set once an existing email arrives in
     * the extras, and onBackPressed reads it.
     */
    private boolean isEdit = false, updateEmail = false;
    /**
     * Taken unchanged from the launch extras and copied onto the email that gets saved.
     */
    private int isSelected = 0;
    /**
     * The email passed in for editing. Its id is reused when the update request is built.
     */
    private Email workForceEmail;
    private boolean isInsert = false;
    private String workforceId = "", workforceType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_email);

        sessionManager = new SessionManager(this);
        IntentFilter filter = new IntentFilter("emailTypeSelected");
        // Registered before any type can be picked, so no selection broadcast is missed. onDestroy
        // removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        setupToolbar();
        // Must run before the extras are read, because setAddressData writes into the views that
        // init looks up.
        init();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("setId")) {
            setId = (String) intent.getSerializableExtra("setId");
            // The other extras are read only when "setId" is present. Without it every flag keeps
            // its default and the email is simply returned to the caller.
            if (intent.hasExtra("isEdit"))
                isEdit = intent.getBooleanExtra("isEdit", false);

            if (intent.hasExtra("email")) {
                workForceEmail = (Email) intent.getSerializableExtra("email");
                setAddressData(workForceEmail);
                updateEmail = true;

            }
            if (intent.hasExtra("isSelected"))
                isSelected = intent.getIntExtra("isSelected", 0);

            if (intent.hasExtra("isInsert"))
                isInsert = intent.getBooleanExtra("isInsert", false);

            if (intent.hasExtra("workforce")) {
                Workforce workforce = (Workforce) intent.getSerializableExtra("workforce");
                workforceId = workforce.getWfId();
                workforceType = workforce.getWorkforceType();
            }
        }

        // Runs after the extras are parsed so the request carries the right setId. Without extras
        // it is sent with an empty setId.
        getEmailType();
    }

    /**
     * Builds an EmailType from the stored email's type id and name. This lets Next pass the type
     * check without a new pick from the popup.
     */
    private void setAddressData(Email email) {
        emailType = new EmailType();
        emailType.setId(email.getEmailType());
        emailType.setName(email.getType());
        emailTypeET.setText(email.getType());
        emailET.setText(email.getEmail());
    }

    private void init() {
        parent = findViewById(R.id.parent);
        emailTypeETLayout = findViewById(R.id.email_type_layout);
        emailTypeET = findViewById(R.id.email_type);
        emailETLayout = findViewById(R.id.email_layout);
        emailET = findViewById(R.id.value);
        next = findViewById(R.id.next);

        emailTypeET.setOnClickListener(this);
        next.setOnClickListener(this);
        setLabels();
    }

    private void setLabels() {
        emailTypeETLayout.setHint(AppController.getLanguageHashMap().get("Email_Type"));
        emailETLayout.setHint(AppController.getLanguageHashMap().get("Email_Id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_type:
                try {
                    // The popup exists only after a successful type response. A tap before that
                    // throws, and the catch just logs it.
                    emailTypePopup.showAsDropDown(v, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.next:
                InputMethodManager imm = (InputMethodManager) next.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first so any error hint under the fields can be seen.
                imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Only the first failing check sets an error, in this order: missing type, empty
                // address, badly formed address. The email is built only when all three pass.
                if (emailType == null) {
                    emailTypeETLayout.setError(AppController.getLanguageHashMap().get("EMAIL_ERROR"));
                } else if (TextUtils.isEmpty(emailET.getText().toString())) {
                    emailETLayout.setError(AppController.getLanguageHashMap().get("EMAIL_TYPE_ERROR"));
                } else if (!Utils.isValidEmail(emailET.getText().toString())) {
                    emailETLayout.setError(AppController.getLanguageHashMap().get("EMAIL_TYPE_ERROR"));
                } else {
                    Email email = new Email();
                    if (emailType != null) {
                        email.setEmailType(emailType.getId());
                        email.setType(emailType.getName());
                        email.setEmail(Validations.textValidation(emailET));
                        email.setSelected(isSelected);
                    }

                    // isInsert is tested first, so an "insert" request is sent even if isEdit is
                    // also true.
                    if (isInsert) {
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "insert", "workForceEmail", email, this), this);
                    } else if (isEdit) {
                        // Needs an "email" extra from the launcher; otherwise workForceEmail is
                        // null here.
                        email.setId(workForceEmail.getId());
                        WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType, setId, "update", "workForceEmail", email, this), this);
                    } else {
                        Intent intent = new Intent();
                        email.setSelected(isSelected);
                        intent.putExtra("email", email);
                        // Sends EMAIL_REQUEST_CODE as the result code, so the caller must compare
                        // against that constant rather than RESULT_OK.
                        setResult(Constants.EMAIL_REQUEST_CODE, intent);
                    }
                    // The screen closes right after the request call returns, in all three
                    // branches. It does not wait for a server reply here.
                    finish();
                }
                break;
        }

    }

    private void getEmailType() {

        StringRequest emailTypeRequest = new StringRequest(Request.Method.GET, "https://api.contacts.example/mobile/cf/getContactType/v1?setId=" + setId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Doc Type List ", response);
                        // Clearing first means a retry from the Refresh action replaces the list
                        // instead of adding to it.
                        emailTypes.clear();
                        JSONObject respObj;
                        try {
                            respObj = new JSONObject(response);
                            // A reply with isError true only shows its "msg" text. The popup is
                            // then not built, so the type field stays unusable.
                            if (respObj.has("isError") && respObj.getBoolean("isError")) {
                                Snackbar.make(parent, respObj.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                JSONObject dataObject = respObj.getJSONObject("data");

                                JSONArray array = dataObject.getJSONArray("Email");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    EmailType emailType = new EmailType();
                                    // Each field is optional. A missing or null id, contactType or
                                    // contactName leaves that property of the EmailType unset.
                                    if (object.has("id") && !object.isNull("id"))
                                        emailType.setId(object.getLong("id"));
                                    if (object.has("contactType") && !object.isNull("contactType"))
                                        emailType.setType(object.getString("contactType"));
                                    if (object.has("contactName") && !object.isNull("contactName"))
                                        emailType.setName(object.getString("contactName"));

                                    emailTypes.add(emailType);
                                }

                                emailTypePopup = CustomPopupMenu.getPopupWindow(AddEmailActivity.this, emailTypeET, emailTypes);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Without the types nothing can be saved, so the user may ask again.
                        Snackbar.make(parent, "Unable to load email types", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Refresh", v -> getEmailType()).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "JWT " + sessionManager.getSessionToken());
                params.put("language", sessionManager.getSelectedLanguage());
                params.put("lang", sessionManager.getLanguageId() + "");
                params.put("ipAddress", Utils.getLocalIpAddress());
                return params;
            }
        };

        // Sets a 30-second timeout, no retries and no backoff. After a failure, loading again
        // happens only through the Refresh action in the error snackbar.
        emailTypeRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(emailTypeRequest);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Email"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * When an existing email was passed in, back returns that original email, unchanged, with
     * "updateObject" set to true. Otherwise no result is set.
     */
    @Override
    public void onBackPressed() {
        if (updateEmail && workForceEmail != null) {
            Intent intent = new Intent();
            intent.putExtra("email", workForceEmail);
            intent.putExtra("updateObject", updateEmail);
            setResult(Constants.EMAIL_REQUEST_CODE, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Stores the EmailType sent with an "emailTypeSelected" action. Any other action is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("emailTypeSelected")) {
                emailType = (EmailType) intent.getSerializableExtra("emailType");
            }

        }
    };

}
