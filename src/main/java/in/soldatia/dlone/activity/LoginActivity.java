/*
 * Runs the sign-in screen. On creation it clears cached beneficiary and household rows from the
 * local database, works out a device identifier, loads the selectable domain names from the server
 * into a drop-down, and stores a push token. The login button validates the fields in order, then
 * POSTs the credentials and device details as JSON and copies the returned profile into
 * SessionManager. FARMER users go to the farm dashboard. Other users, when online, trigger an
 * attendance request whose reply sets the attendance type before WelcomeActivity opens. The fields
 * imeiNumber and saasName are filled by callbacks and read when the login body is built.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import in.soldatia.dlone.R;
import in.soldatia.dlone.adapter.SaasAdapter;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.dl_follow.controller.CheckConnection;
import in.soldatia.dlone.farm_module.activity.FarmDashboardActivity;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.hr_policies.WelcomeActivity;
import in.soldatia.dlone.network.responses.SaasDetail;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both the login button and the forgot-password link, routing them
 * by view id in onClick.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "LoginActivity";
    private LinearLayout parent;
    private TextView forgetPassword;
    private Button loginButton;
    private CheckBox termsConditions;
    private ProgressBar progressBar;
    private TextInputEditText inputId;
    private TextInputEditText password;
    private AutoCompleteTextView domain;
    private TextInputEditText domainn;
    /**
     * Starts empty and is filled by readDeviceId or by the ANDROID_ID fallback. While a
     * phone-state permission request is pending it stays empty, and a login sent then carries an
     * empty "imei".
     */
    private String imeiNumber = "";
    /**
     * Stays null until the first successful domain-list response calls setAdapter, and the
     * drop-down item listener reads from it.
     */
    private SaasAdapter sasAdpter;
    /**
     * Domain rows are appended here as the list response is parsed, and the same list is handed to
     * the adapter.
     */
    private List<SaasDetail> data = new ArrayList<>();
    private SessionManager sessionManager;
    /**
     * Set only when a drop-down item is picked, so text typed into the domain box does not count
     * and login stays blocked by the domain check until an item is chosen.
     */
    private String saasName = "";
    private TextInputLayout inputIdLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout domainLayout;
    private OfflineDataDao offlineDataDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs on every onCreate, so each new instance of this screen empties the cached
        // beneficiary and household rows before anyone signs in.
        offlineDataDao = AppDatabase.getDatabase(this).offlineDataDao();

        offlineDataDao.deleteBeneficiary();
        offlineDataDao.deleteHouseHold();

        // readDeviceId can throw, for example when the telephony call is refused. The catch then
        // falls back to ANDROID_ID so imeiNumber is not left empty.
        try {
            readDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Must be created before the language checks below, which call getSelectedLanguage and
        // need it to return a non-null value.
        sessionManager = new SessionManager(this);

        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress_bar);
        inputId = findViewById(R.id.input_id);
        password = findViewById(R.id.password);
        domain = findViewById(R.id.domain);
        loginButton = findViewById(R.id.login);
        forgetPassword = findViewById(R.id.forget_password);
        termsConditions = findViewById(R.id.terms);

        // Asynchronous: it only queues the request, and the adapter is attached later from the
        // response callback.
        getSaasName();

        // Picks the consent text by comparing the stored language case-insensitively against
        // English and two other literal values, written as escapes. Any other value falls back to
        // the English text. Each branch sets LinkMovementMethod so the embedded links can be
        // tapped.
        if (sessionManager.getSelectedLanguage().equalsIgnoreCase("ENGLISH")) {
            termsConditions.setText(Html.fromHtml("I agree to all the <a href='https://portal.example/terms'> Term of Use </a> & <a href='https://portal.example/privacy-policy'> Privacy Policy</a>"));
            termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("\u0939\u093f\u0902\u0926\u0940")) {
            termsConditions.setText(Html.fromHtml("\u092e\u0948\u0902 \u0938\u092d\u0940 <a href='https://portal.example/terms'> \u0909\u092a\u092f\u094b\u0917 \u0915\u0940 \u0936\u0930\u094d\u0924 </a> \u0914\u0930 <a href='https://portal.example/privacy-policy'> \u0917\u094b\u092a\u0928\u0940\u092f\u0924\u093e \u0928\u0940\u0924\u093f</a> \u0938\u0947 \u0938\u0939\u092e\u0924 \u0939\u0942\u0902"));
            termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (sessionManager.getSelectedLanguage().equalsIgnoreCase("\u092e\u0930\u093e\u0920\u0940")) {
            termsConditions.setText(Html.fromHtml("\u092e\u0940 \u0938\u0930\u094d\u0935  <a href='https://portal.example/terms'> \u0935\u093e\u092a\u0930\u0923\u094d\u092f\u093e\u091a\u0940 \u092e\u0941\u0926\u0924 </a> \u0906\u0923\u093f <a href='https://portal.example/privacy-policy'> \u0917\u094b\u092a\u0928\u0940\u092f\u0924\u093e \u0927\u094b\u0930\u0923\u093e\u0938</a> \u0938\u0939\u092e\u0924\u0940 \u0926\u0947\u0924\u094b"));
            termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            termsConditions.setText(Html.fromHtml("I agree to all the <a href='https://portal.example/terms'> Term of Use </a> & <a href='https://portal.example/privacy-policy'> Privacy Policy</a>"));
            termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Must run after the views above are found, because it writes text into forgetPassword and
        // loginButton and fills the layout fields that onClick uses for errors.
        setupText();

        loginButton.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);


        // The listener is tied to this activity, so it is dropped if the activity stops before the
        // token arrives. A failure has no listener and leaves the stored token as it was.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken", newToken);
                        sessionManager.setFcmToken(newToken);
                    }
                });

        events();
    }

    /**
     * Tapping the domain box hides the keyboard and opens the suggestion list, and picking an
     * entry both fills the box and records saasName.
     */
    private void events() {
        domain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                domain.showDropDown();
            }
        });

        domain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the drop-down, so the item is looked up in the adapter
                // built by setAdapter, which must therefore exist before any pick.
                SaasDetail saasDetail = (SaasDetail) sasAdpter.getItem(position);

                domain.setText(saasDetail.getSaasName());
                saasName = saasDetail.getSaasName();
            }
        });
    }

    /**
     * Fetches the domain list with a GET. A body is accepted when "isError" is absent or false.
     * For example, {"data":[{"saasName":"A"},{"saasName":"B"}]} adds A and B and attaches the
     * adapter. If an entry lacks "saasName", a JSONException stops the loop: earlier entries stay
     * in data, but setAdapter is not reached.
     */
    private void getSaasName() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.portal.example/mobile/getSaasListFn/v2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "SaasRes " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.has("isError") || !jsonObject.getBoolean("isError")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SaasDetail saasDetail = new SaasDetail();

                            saasDetail.setSaasName(object.getString("saasName"));
                            data.add(saasDetail);
                        }
                        setAdapter(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch is only logged, so the drop-down stays empty and login cannot get
                // past the domain check.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        // Uses a 30-second timeout, zero retries and a zero backoff multiplier, so the request is
        // tried exactly once.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds a fresh adapter from the given list on every call and replaces any adapter already on
     * the drop-down.
     */
    private void setAdapter(List<SaasDetail> data) {
        sasAdpter = new SaasAdapter(data, this, R.layout.layout_textview);
        domain.setAdapter(sasAdpter);
    }

    /**
     * On API 29 (Q) and above, ANDROID_ID is used directly. Below that, the telephony device id
     * needs READ_PHONE_STATE. Without that permission, a request is made and imeiNumber is left
     * unchanged until onRequestPermissionsResult handles the answer.
     */
    private void readDeviceId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e(TAG + " Login Activity", "Device Id " + imeiNumber);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) getSystemService(
                        TELEPHONY_SERVICE);
                Log.e(TAG + " Login Activity", "Device Id " + manager.getDeviceId());
                imeiNumber = manager.getDeviceId();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.READ_PHONE_STATE }, Constants.READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // readDeviceId is called again only when the permission was granted; otherwise ANDROID_ID
        // is used. Any exception from it is only logged.
        if (requestCode == Constants.READ_PHONE_STATE) {
            // The results array can be empty when the permission dialog is dismissed without a
            // choice, so the length is checked before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    readDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }

    /**
     * Fills every label and hint by key from the shared language map in AppController. It also
     * stores the three input layouts in fields so onClick can attach error messages to them.
     */
    private void setupText() {
        TextView welcomeText = findViewById(R.id.welcome_text);
        TextView loginText = findViewById(R.id.login_message);
        inputIdLayout = findViewById(R.id.input_id_layout);
        passwordLayout = findViewById(R.id.password_layout);
        domainLayout = findViewById(R.id.domain_layout);

        TextInputLayout textInputId = findViewById(R.id.input_id_layout);
        TextInputLayout passowrdText = findViewById(R.id.password_layout);
        TextInputLayout domainText = findViewById(R.id.domain_layout);

        welcomeText.setText(AppController.getLanguageHashMap().get("Welcome_Text"));
        loginText.setText(AppController.getLanguageHashMap().get("Login_Message"));
        textInputId.setHint(AppController.getLanguageHashMap().get("Forget_Id"));
        passowrdText.setHint(AppController.getLanguageHashMap().get("Password_Hint"));
        domainText.setHint(AppController.getLanguageHashMap().get("Domain_Hint"));
        forgetPassword.setText(AppController.getLanguageHashMap().get("Forget_Password"));
        loginButton.setText(AppController.getLanguageHashMap().get("Login"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            if (TextUtils.isEmpty(inputId.getText().toString())) {
                inputIdLayout.setError(
                        AppController.getLanguageHashMap().get("Input_Id_Error"));
            } else if (TextUtils.isEmpty(password.getText().toString())) {
                passwordLayout.setError(
                        AppController.getLanguageHashMap().get("Password_Error"));
            } else if (TextUtils.isEmpty(saasName)) {
                domainLayout.setError(AppController.getLanguageHashMap().get("Domain_Error"));
            } else if (!termsConditions.isChecked()) {
                // Uses an indefinite snackbar, so the consent message stays until the user taps
                // its Dismiss action.
                final Snackbar snackbar = Snackbar.make(parent, AppController.getLanguageHashMap()
                        .get("Terms_Error"), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Dismiss", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            } else {
                // The button is disabled before the request goes out, so a second tap cannot send
                // a duplicate login. Each outcome inside makeLoginRequest enables it again.
                loginButton.setEnabled(false);
                makeLoginRequest();
            }
            break;
        case R.id.forget_password:
            startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            break;
        }
    }

    /**
     * Shows the progress bar and builds the login body from the form, the device and the session.
     * The domain is upper-cased, so "abc" is sent as "ABC". The push token sent is whatever the
     * session held when the button was pressed.
     */
    private void makeLoginRequest() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inputId", inputId.getText().toString());
            jsonObject.put("password", password.getText().toString());
            jsonObject.put("saasName", saasName.toUpperCase());
            jsonObject.put("versionName", "1.35.06");
            jsonObject.put("versionCode", 94);
            jsonObject.put("ipAddress", Utils.getLocalIpAddress());
            jsonObject.put("imei", imeiNumber);
            jsonObject.put("androidVersion", Build.VERSION.SDK_INT);
            jsonObject.put("language", sessionManager.getSelectedLanguage());
            jsonObject.put("token", sessionManager.getFcmToken());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://api.portal.example/mobile/appLogin/v1", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // When the server flags an error, its "msg" text is shown and the screen
                        // is returned to an idle state for another attempt.
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG)
                                    .show();
                            progressBar.setVisibility(View.GONE);
                            loginButton.setEnabled(true);
                        } else {
                            // The keys firstName, lastName, uniqueId, email and token are
                            // required. If one is missing, getString throws, and the catch below
                            // restores the UI while any values already stored remain in the
                            // session.
                            JSONObject dataObject = response.getJSONObject("data");
                            sessionManager.setFirstName(dataObject.getString("firstName"));
                            sessionManager.setLastName(dataObject.getString("lastName"));
                            sessionManager.setUniqueId(dataObject.getString("uniqueId"));
                            sessionManager.setEmailId(dataObject.getString("email"));
                            sessionManager.setSessionToken(dataObject.getString("token"));
                            // These keys are optional and are stored only when present. The
                            // workforce-related keys below are also skipped when their value is
                            // JSON null.
                            if (dataObject.has("userId")) {
                                sessionManager.setUserId(dataObject.getLong("userId"));
                            }
                            if (dataObject.has("phoneNumber")) {
                                sessionManager.setMobile(dataObject.getString("phoneNumber"));
                            }
                            if (dataObject.has("saasId")) {
                                sessionManager.setSaasId(dataObject.getLong("saasId"));
                            }
                            if (dataObject.has("saasName")) {
                                sessionManager.setSaasName(dataObject.getString("saasName"));
                            }
                            if (dataObject.has("wfId") && !dataObject.isNull("wfId")) {
                                sessionManager.setWorkforceId(dataObject.getLong("wfId"));
                            }
                            if (dataObject.has("wfType") && !dataObject.isNull("wfType")) {
                                sessionManager.setRole(dataObject.getString("wfType"));
                            }
                            if (dataObject.has("wfPhotograph") && !dataObject.isNull(
                                    "wfPhotograph")) {
                                sessionManager.setUserPic(dataObject.getString("wfPhotograph"));
                            }
                            if (dataObject.has("wfCode") && !dataObject.isNull("wfCode")) {
                                sessionManager.setWorkforoceCode(dataObject.getString("wfCode"));
                            }
                            if (dataObject.has("mediclaim") && !dataObject.isNull("mediclaim")) {
                                sessionManager.setMediclaim(dataObject.getString("mediclaim"));
                            }
                            if (dataObject.has("descMediclaim") && !dataObject.isNull(
                                    "descMediclaim")) {
                                sessionManager.setMediclaimDescription(
                                        dataObject.getString("descMediclaim"));
                            }
                            if (dataObject.has("userWfType") && !dataObject.isNull("userWfType")) {
                                sessionManager.setUserWorkForceType(
                                        dataObject.getString("userWfType"));
                            }
                            progressBar.setVisibility(View.GONE);
                            loginButton.setEnabled(true);

                            // The workforce type is read again here and compared
                            // case-insensitively. Only "FARMER" goes straight to the farm
                            // dashboard and closes this screen.
                            if (dataObject.has("wfType") && !dataObject.isNull(
                                    "wfType") && dataObject.getString("wfType")
                                    .equalsIgnoreCase("FARMER")) {
                              //farm logic
                                startActivity(
                                        new Intent(LoginActivity.this, FarmDashboardActivity.class));
                                finish();
                            } else {
                                // Other users need a connection for the attendance call. Offline,
                                // they stay on this screen with the profile already saved in the
                                // session, and the button is enabled again.
                                CheckConnection connection = new CheckConnection(
                                        LoginActivity.this);
                                if (connection.isConnectionAvailable()) {
                                    getAttendanceRequest();
                                } else {
                                    loginButton.setEnabled(true);
                                    Snackbar.make(parent, AppController.getLanguageHashMap()
                                            .get("No_Internet_Connection"), Snackbar.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed success body leaves the user here with the progress bar
                        // hidden and the button usable.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        loginButton.setEnabled(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and HTTP error statuses end up here. They are only logged,
                    // and the form is made usable again.
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    loginButton.setEnabled(true);
                }
            });

            jsonObjectRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000, 0, 0.0F));
            // The request runs asynchronously on the shared queue, so the outer catch only covers
            // failures while building the JSON body.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            loginButton.setEnabled(true);
        }
    }

    /**
     * Runs after a successful non-farmer login. Because its headers are built at send time, the
     * Authorization header carries the session token the login response has just stored.
     */
    private void getAttendanceRequest() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.portal.example/mobile/lastAttendances/v1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Attendance Response ", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When the server reports an error, its message is shown, but control still
                    // falls through to open WelcomeActivity.
                    if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                        Snackbar.make(parent, jsonObject.getString("msg"), Snackbar.LENGTH_LONG)
                                .show();
                    } else {
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        // This is a different SessionManager class, and inside this block the
                        // local variable hides the activity's field of the same name.
                        in.soldatia.dlone.dl_follow.controller.SessionManager sessionManager
                                = new in.soldatia.dlone.dl_follow.controller.SessionManager(
                                LoginActivity.this);

                        // Maps the server's value to the local attendance type: TYPE 0 stores 1,
                        // and any other value, for example 1 or 2, stores 0.
                        if (dataObject.getInt("TYPE") == 0) {
                            sessionManager.setAttendanceType(1);
                        } else {
                            sessionManager.setAttendanceType(0);
                        }

                        // Stores today's date in the display format as the last reset, then calls
                        // resetAttendance with this activity.
                        sessionManager.setLastResetDate(
                                in.soldatia.dlone.dl_follow.controller.Utils.getDateInDisplayFormat());
                        in.soldatia.dlone.dl_follow.controller.Utils.resetAttendance(
                                LoginActivity.this);
                    }
                    // Opens the welcome screen whether or not the server flagged an error, and
                    // closes this screen so Back does not return to it.
                    startActivity(new Intent(LoginActivity.this, WelcomeActivity.class));
                    finish();
                } catch (JSONException e) {
                    // A parse failure, such as a missing "data" object or "TYPE" key, leaves the
                    // user on this screen without navigating.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged. The login button was already enabled again before this request was
                // sent, so the user can retry from this screen.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };

        // Same single-attempt policy as the other requests: a 30-second timeout and no retries.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
