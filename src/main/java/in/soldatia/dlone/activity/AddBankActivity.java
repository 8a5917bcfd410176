/*
 * Collects a beneficiary's bank details and either saves them through a workforce insert or update
 * request or hands them back to the calling screen. onCreate registers a local receiver for
 * "bankSelected" broadcasts and reads the intent extras, prefilling the fields when a bank is
 * passed in. It then fetches the bank list over Volley and builds a popup anchored to the bank
 * name field. The chosen bank is held in a field that is set by the prefill or by a broadcast, and
 * the Next button validates against it. Back returns the original passed-in bank when there was
 * one.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.controller.Validations;
import in.soldatia.dlone.customview.CustomPopupMenu;
import in.soldatia.dlone.models.WorkForceBank;
import in.soldatia.dlone.models.Workforce;
import in.soldatia.dlone.network.WorkforceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private CoordinatorLayout parent;
    private TextInputLayout applicantLayout, bankNameLayout, bankAddressLayout, accountNoLayout, ifscCodeLayout;
    private TextInputEditText applicantNameET,
                                bankNameET,
                                bankAddressET,
                                accountNoET,
                                ifscCodeET;
    private Button next;
    private SessionManager sessionManager;

    /**
     * Holds the WorkForceBank rows parsed from the bank list response; it is typed as Object
     * because that is the list handed to CustomPopupMenu.
     */
    private ArrayList<Object> banks = new ArrayList<>();
    private PopupWindow banksPopup;
    /**
     * bank is the currently chosen bank, taken from the prefill or from a broadcast. workforceBank
     * is the record passed in for editing; its id is reused on update, and it is returned as the
     * result on back.
     */
    private WorkForceBank bank, workforceBank;
    /**
     * Sent both as the bank list query parameter and in the workforce request object; it stays
     * empty unless the intent supplies it.
     */
    private String setId = "";
    private boolean isEdit = false, updateBank = false;
    /**
     * Copied unchanged onto the saved bank object through setSelected.
     */
    private int isSelected = 0;
    private boolean isInsert = false;
    private String workforceId = "", workforceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        sessionManager = new SessionManager(this);
        // Registered before the bank list loads so that selections made from the popup are caught;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("bankSelected");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, filter);
        setupToolbar();
        init();
        Intent intent = getIntent();
        // Every other extra is read only when setId is present; without it the flags stay false
        // and the ids stay empty.
        if (intent != null && intent.hasExtra("setId")) {
            setId = (String)intent.getSerializableExtra("setId");
            if (intent.hasExtra("isEdit"))
                isEdit = intent.getBooleanExtra("isEdit", false);

            if (intent.hasExtra("bank")) {
                workforceBank = (WorkForceBank)intent.getSerializableExtra("bank");
                // setContactData writes into the text fields, so it relies on init having bound
                // them above.
                setContactData(workforceBank);
                // This flag makes onBackPressed return the passed-in bank to the caller.
                updateBank = true;
            }

            if (intent.hasExtra("isSelected"))
                isSelected = intent.getIntExtra("isSelected", 0);
            if (intent.hasExtra("isInsert"))
                isInsert = intent.getBooleanExtra("isInsert", false);

            if (intent.hasExtra("workforce")) {
                Workforce workforce = (Workforce)intent.getSerializableExtra("workforce");
                workforceId = workforce.getWfId();
                workforceType = workforce.getWorkforceType();
            }
        }
        // Runs after setId is read, because the request URL includes it.
        getBankList();
    }

    private void getBankList() {
        // With no connection no request is made, banksPopup stays null, and tapping the bank name
        // field does nothing.
        if (CheckConnection.isConnectionAvailable(this))
            getBankListRequest();
    }

    private void getBankListRequest() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        dialog.setCancelable(false);
        // The dialog cannot be cancelled, so it blocks the screen until a success, error or parse
        // failure path dismisses it.
        dialog.show();

        String url = "https://api.workforce.example/mobile/bankName/v1?setId="+setId;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Bank List ", response);
                // The list is cleared first so that a repeated load does not append duplicate
                // banks.
                banks.clear();
                try {
                    JSONObject obj = new JSONObject(response);
                    // When the server reports an error, its message is shown and no popup is
                    // built, so no bank can be picked from a list.
                    if (obj.has("isError") && obj.getBoolean("isError")) {
                        Snackbar.make(parent, obj.getString("msg"), Snackbar.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else {
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject row = array.getJSONObject(i);
                            WorkForceBank bank = new WorkForceBank();
                            // A row without an id makes getLong throw. The catch below then
                            // dismisses the dialog without building the popup. For example, if the
                            // second of three rows lacks an id, banks keeps only the first row but
                            // no popup exists.
                            bank.setBankId(row.getLong("id"));

                            // A missing or JSON-null name leaves the bank's name unset rather than
                            // failing the row.
                            if (row.has("name") && !row.isNull("name"))
                                bank.setBankName(row.getString("name"));

                            banks.add(bank);
                        }

                        // The popup is built only after every row parses, and it is anchored to
                        // the bank name field.
                        banksPopup = CustomPopupMenu.getPopupWindow(AddBankActivity.this, bankNameET, banks);
                        dialog.dismiss();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The session token is sent with a "JWT " prefix, and the language id is turned
                // into a string by concatenation.
                header.put("Authorization", "JWT "+sessionManager.getSessionToken());
                header.put("language",sessionManager.getSelectedLanguage());
                header.put("lang", sessionManager.getLanguageId()+"");
                header.put("ipAddress", Utils.getLocalIpAddress());
                return header;
            }
        };

        // The request uses a 30-second timeout, zero retries and zero backoff, so a single attempt
        // is made.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    private void init() {
        parent = findViewById(R.id.parent);
        applicantLayout = findViewById(R.id.applicant_name_layout);
        applicantNameET = findViewById(R.id.applicant_name);
        bankNameLayout = findViewById(R.id.bank_name_layout);
        bankNameET = findViewById(R.id.bank_name);
        bankAddressLayout = findViewById(R.id.address_layout);
        bankAddressET = findViewById(R.id.bank_address);
        accountNoLayout = findViewById(R.id.account_no_layout);
        accountNoET = findViewById(R.id.account_no);
        ifscCodeLayout = findViewById(R.id.ifsc_layout);
        ifscCodeET = findViewById(R.id.ifsc_code);
        next = findViewById(R.id.next);

        bankNameET.setOnClickListener(this);
        next.setOnClickListener(this);

        applicantLayout.setHint(AppController.getLanguageHashMap().get("Name_Of_Beneficiary"));
        bankNameLayout.setHint(AppController.getLanguageHashMap().get("Bank_Name"));
        bankAddressLayout.setHint(AppController.getLanguageHashMap().get("Branch_Address"));
        accountNoLayout.setHint(AppController.getLanguageHashMap().get("Account_No"));
        ifscCodeLayout.setHint(AppController.getLanguageHashMap().get("Ifsc_Code"));
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Add_Bank"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public void onClick(View view) {
            switch (view.getId()){
                // The bank name is chosen only through this popup; typing into the field never
                // sets bank.
                case R.id.bank_name:
                    // the popup exists only once the bank list has loaded
                    if (banksPopup != null)
                        banksPopup.showAsDropDown(view, 0, 0, Gravity.CENTER_HORIZONTAL);
                    break;
                case R.id.next:
                    InputMethodManager imm = (InputMethodManager) next.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(next.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Only the first failing check shows an error. For example, with a name
                    // entered but no bank chosen, only the bank name layout gets an error and
                    // nothing is sent.
                    if (TextUtils.isEmpty(applicantNameET.getText().toString())) {
                        applicantLayout.setError(AppController.getLanguageHashMap().get("Applicant_Name_Error"));
                    } else if (bank == null) {
                        bankNameLayout.setError(AppController.getLanguageHashMap().get("Bank_Name_Error"));
                    } else if (TextUtils.isEmpty(bankAddressET.getText().toString())) {
                        bankAddressLayout.setError(AppController.getLanguageHashMap().get("Bank_Address_Error"));
                    } else if (TextUtils.isEmpty(accountNoET.getText().toString())) {
                        accountNoLayout.setError(AppController.getLanguageHashMap().get("Account_No_Error"));
                    } else if (TextUtils.isEmpty(ifscCodeET.getText().toString())) {
                        ifscCodeLayout.setError(AppController.getLanguageHashMap().get("IFSC_Code_Error"));
                    } else {
                        // A fresh object is built that takes the id and name from the chosen bank;
                        // the other fields go through Validations.textValidation.
                        WorkForceBank bankObject = new WorkForceBank();
                        bankObject.setApplicantName(Validations.textValidation(applicantNameET));
                        bankObject.setBankId(bank.getBankId());
                        bankObject.setBankName(bank.getBankName());
                        bankObject.setBankAddress(Validations.textValidation(bankAddressET));
                        bankObject.setAccountNo(Validations.textValidation(accountNoET));
                        bankObject.setIfscCode(Validations.textValidation(ifscCodeET));
                        bankObject.setSelected(isSelected);

                        // Insert takes priority over edit. When neither flag is set, the object is
                        // returned to the caller with BANK_REQUEST_CODE passed as the result code.
                        if (isInsert) {
                            WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType,
                                    setId, "insert", "workForceBanks", bankObject, this), this);
                        } else {
                            if (isEdit) {
                                // The update path reuses the id of the bank passed in, so it
                                // relies on the "bank" extra having been supplied together with
                                // isEdit.
                                bankObject.setId(workforceBank.getId());
                                WorkforceUtil.workforceEditOrRemoveRequest(WorkforceUtil.createWorkforceRequestObject(workforceId, workforceType,
                                        setId, "update", "workForceBanks", bankObject, this), this);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("bank", bankObject);
                                setResult(Constants.BANK_REQUEST_CODE, intent);
                            }
                        }

                        // All three paths close the screen right away, without waiting for a
                        // queued request to finish.
                        finish();
                    }
                    break;
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The passed-in bank is returned unchanged along with updateObject set to true. When no
        // bank was passed in, no result is set.
        if (updateBank && workforceBank != null) {
            Intent intent = new Intent();
            intent.putExtra("bank", workforceBank);
            intent.putExtra("updateObject", updateBank);
            setResult(Constants.BANK_REQUEST_CODE, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void setContactData(WorkForceBank bankObject) {
        applicantNameET.setText(bankObject.getApplicantName());
        // Only the id and name are copied, which is enough for the Next check to pass without
        // reopening the popup.
        bank = new WorkForceBank();
        bank.setBankId(bankObject.getBankId());
        bank.setBankName(bankObject.getBankName());
        bankNameET.setText(bankObject.getBankName());
        bankAddressET.setText(bankObject.getBankAddress());
        accountNoET.setText(bankObject.getAccountNo());
        ifscCodeET.setText(bankObject.getIfscCode());
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "bank" extra leaves the current selection unchanged.
            if (intent.getAction().equalsIgnoreCase("bankSelected")) {
                if (intent.hasExtra("bank"))
                    bank = (WorkForceBank)intent.getSerializableExtra("bank");
            }
        }
    };

}
