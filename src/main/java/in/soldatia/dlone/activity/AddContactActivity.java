/*
 * Lets the user add or edit one phone contact for a workforce record, using a contact-type
 * dropdown filled from the server and a ten-digit number field. onCreate wires the views, reads
 * launch extras (set id, edit/insert flags, an existing contact, the workforce) and then requests
 * the contact types for that set id. The chosen type arrives either from the existing contact or
 * through a local broadcast, and is held in contactType until Next is pressed. Next validates the
 * input and then, depending on the flags, sends an insert or update request or hands the contact
 * back to the caller as an activity result.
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

import androidx.appcompat.app.ActionBar;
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
import in.soldatia.dlone.models.Contact;
import in.soldatia.dlone.models.ContactType;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactActivity extends AppCompatActivity implements View.OnClickListener {
    private CoordinatorLayout parent;
    private SessionManager sessionManager;
    /**
     * Filled only by getContactType's success path and cleared at the start of each response, so
     * it mirrors the latest server list.
     */
    private ArrayList<Object> contactTypes = new ArrayList<>();
    /**
     * Stays null until the contact-type response is parsed successfully, so tapping the type field
     * before then throws inside onClick's try block and nothing is shown.
     */
    private PopupWindow contactTypePopup;
    private TextInputLayout contactTypeETLayout, contactETLayout;
    private TextInputEditText contactTypeET, contactET;
    private Button next;
    /**
     * Null means no type is chosen yet, and onClick uses that to show the contact-type error. Both
     * setContactData and the broadcast receiver overwrite it.
     */
    ContactType contactType;
    private String setId="";
    private boolean isEdit=false;
    private Contact workforceContact;
    /**
     * True only when an existing contact came in the launch intent; onBackPressed uses it to
     * decide whether to return that contact unchanged.
     */
    private boolean updateContact=false;
    private int isSelected=0;
    private boolean isInsert=false;
    private Toolbar toolbar;
    private String workforceId="";
    private String workforceType="";

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action without regard to case; only the contactTypeSelected action,
            // which is also the filter's action, replaces the current selection.
            if (intent.getAction().equalsIgnoreCase("contactTypeSelected")) {
                contactType = (ContactType) intent.getSerializableExtra("contactType");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        sessionManager = new SessionManager(this);
        IntentFilter filter = new IntentFilter("contactTypeSelected");
        // Registered before the views are set up so a selection broadcast can be received right
        // away; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        setupToolbar();
        // Must run before the extras are read, because setContactData writes into the text fields
        // that init looks up.
        init();
        Intent intent=getIntent();
        if(intent!=null) {
            // All the other extras are read only when setId is present, so a launch without it
            // leaves every flag false and both ids empty.
            if(intent.hasExtra("setId")) {
                setId=(String) intent.getSerializableExtra("setId");
                if(intent.hasExtra("isEdit")) { isEdit=intent.getBooleanExtra("isEdit", false); }
                if(intent.hasExtra("communication")) {
                    workforceContact= (Contact) intent.getSerializableExtra("communication");
                    setContactData(workforceContact);
                    // Set only after the fields are filled, marking that Back should return this
                    // original contact.
                    updateContact=true;
                }
                if(intent.hasExtra("isSelected")){
                    isSelected=intent.getIntExtra("isSelected",0);
                }
                if(intent.hasExtra("isInsert")){
                    isInsert=intent.getBooleanExtra("isInsert",false);
                }
                if(intent.hasExtra("workforce")){
                    Workforce workforce=(Workforce) intent.getSerializableExtra("workforce");
                    workforceId=workforce.getWfId();
                    workforceType=workforce.getWorkforceType();
                }
            }
        }
        // Called last because the request URL is built from setId, which the extras may have just
        // replaced.
        getContactType();
    }

    /**
     * Builds a ContactType from the contact's stored id and name so that Next works without a new
     * dropdown choice, and shows both values in the form.
     */
    private void setContactData(Contact workforceContact) {
        contactType=new ContactType();
        contactType.setId(workforceContact.getContactType());
        contactType.setName(workforceContact.getType());
        contactTypeET.setText(contactType.getName());
        contactET.setText(workforceContact.getContactNo());
    }

    private void getContactType() {
        // setId is appended to the query string as is, so the default empty string sends an empty
        // setId parameter.
        String URL = "http://api.fieldapp.example/mobile/cf/getContactType/v1?setId=" + setId;
        StringRequest objectRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Doc Type List ", response);
                contactTypes.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An isError flag of true shows the server's msg and leaves the list empty and
                    // the popup unchanged.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Only the Phone array under data is read. A missing data object or Phone
                        // key raises a JSONException, which the catch below turns into a snackbar.
                        JSONArray jsonArray = dataObject.getJSONArray("Phone");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ContactType contactType = new ContactType();
                            // Each field is copied only when present and not JSON null, so partial
                            // entries still enter the list with their remaining fields unset.
                            if (jsonObject1.has("id") && !jsonObject1.isNull("id")) {
                                contactType.setId(jsonObject1.getLong("id"));
                            }
                            if (jsonObject1.has("contactType") && !jsonObject1.isNull("contactType")) {
                                contactType.setType(jsonObject1.getString("contactType"));
                            }
                            if (jsonObject1.has("contactName") && !jsonObject1.isNull("contactName")) {
                                contactType.setName(jsonObject1.getString("contactName"));
                            }
                            contactTypes.add(contactType);
                        }
                        // The popup is rebuilt from the full list after each successful parse and
                        // is anchored to the contact-type field.
                        contactTypePopup = CustomPopupMenu.getPopupWindow(AddContactActivity.this, contactTypeET, contactTypes);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    Snackbar.make(parent, String.valueOf(jsonException.getMessage()), Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the user sees no message and the popup
                // stays as it was.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();
                // The session token is sent with the JWT prefix, together with the language name,
                // the numeric language id as a string, and the device's local IP address.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", sessionManager.getLanguageId() + "");
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // A 30000 ms timeout with zero retries and a 0.0 backoff multiplier means one attempt that
        // fails after 30 seconds.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    private void init() {
        parent = findViewById(com.payu.ui.R.id.parent);
        contactTypeETLayout = findViewById(R.id.contact_type_layout);
        contactTypeET = findViewById(R.id.contact_type);
        contactETLayout = findViewById(R.id.contact_no_layout);
        contactET = findViewById(R.id.type);
        next = findViewById(R.id.next);
        contactTypeET.setOnClickListener(this);
        next.setOnClickListener(this);
        setLabels();
    }

    /**
     * Hints come from the app's language map, so a missing key yields a null hint.
     */
    private void setLabels() {
        contactTypeETLayout.setHint(AppController.getLanguageHashMap().get("Contact_Type"));
        contactETLayout.setHint(AppController.getLanguageHashMap().get("Contact_No"));
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Contact"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Only the contact-type field and the Next button register this listener, so these two
        // cases cover every click.
        switch (view.getId()) {
            case R.id.contact_type:
                try {
                    contactTypePopup.showAsDropDown(view, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.next:
                InputMethodManager imm = (InputMethodManager) next.getContext().getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before validating so that error messages are not covered.
                imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (contactType==null){
                    contactTypeETLayout.setError(AppController.getLanguageHashMap().get("CONTACT_TYPE_ERROR"));
                }else {
                    if (TextUtils.isEmpty(contactET.getText().toString())){
                        contactETLayout.setError(AppController.getLanguageHashMap().get("CONTACT_NO_ERROR"));
                    }else if (contactET.getText().toString().length()!=10){
                        contactETLayout.setError(AppController.getLanguageHashMap().get("CONTACT_NO_ERROR"));
                    }else {
                        Contact contact = new Contact();
                        // Always true here, since the outer else already ruled out null.
                        if(contactType!=null) {
                            contact.setContactType(contactType.getId());
                            contact.setContactNo(Validations.textValidation(contactET));
                            contact.setType(contactType.getName());
                            contact.setSelected(isSelected);
                        }
                        // Insert takes priority over edit when both flags are set. Both branches
                        // send a workForcePhone request through WorkforceUtil with the workforce
                        // id, type and set id.
                        if(isInsert){
                            JSONObject jsonObject= WorkforceUtil.createWorkforceRequestObject(workforceId,workforceType,setId,"insert","workForcePhone",contact,this);
                            WorkforceUtil.workforceEditOrRemoveRequest(jsonObject,AddContactActivity.this);
                        }else if(isEdit) {
                            // Edit reuses the id of the contact passed in at launch, so this
                            // branch needs the communication extra; without it workforceContact is
                            // null.
                            contact.setId(workforceContact.getId());
                            JSONObject jsonObject=WorkforceUtil.createWorkforceRequestObject(workforceId,workforceType,setId,"update","workForcePhone",contact,this);
                            WorkforceUtil.workforceEditOrRemoveRequest(jsonObject,AddContactActivity.this);
                        }else{
                            // With neither flag set, the new contact goes back to the caller under
                            // the communication key with CONTACT_REQUEST_CODE as the result code,
                            // and nothing is sent from here.
                            Intent intent= new Intent();
                            intent.putExtra("communication",contact);
                            setResult(Constants.CONTACT_REQUEST_CODE,intent);
                        }
                        // The screen closes right after the request is queued, without waiting for
                        // the server's reply.
                        finish();
                    }
                }

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item, so no item is passed on for further handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // When editing an existing contact, leaving without saving returns the original object
        // with updateObject=true, so the caller gets back what it passed in. New contacts finish
        // with no result data.
        if(updateContact && workforceContact!=null) {
            Intent intent = new Intent();
            intent.putExtra("communication", workforceContact);
            intent.putExtra("updateObject", updateContact);
            setResult(Constants.CONTACT_REQUEST_CODE, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
