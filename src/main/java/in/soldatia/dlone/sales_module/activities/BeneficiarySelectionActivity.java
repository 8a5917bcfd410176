/*
 * Lets a field user pick one beneficiary from locally stored households. Depending on the "isotp"
 * launch extra, it then either hands that beneficiary back to the caller or sends the cart's
 * orders to the server, optionally after an SMS OTP check. onCreate loads households from the Room
 * DAO into ExpandableAdapter, whose radio clicks record the selected group and child positions
 * that the select button reads. The select button's label doubles as the step marker: "Verify OTP"
 * routes to verifyotp, which opens the OTP dialog driven by MyCountDownTimer, and a successful
 * validateOtp relabels it so the next click goes to submitStockRequest. Every server call is a
 * single-attempt Volley POST carrying the session token and language headers.
 */
package in.soldatia.dlone.sales_module.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.household.models.BeneficiaryModel;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.household.storage.OfflineDataDao;
import in.soldatia.dlone.sales_module.models.CartModel;
import in.soldatia.dlone.sales_module.storage.CartDao;
import in.soldatia.dlone.spotsale.activity.Spotsale_Activity;
import in.soldatia.dlone.spotsale.model.Character;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationTracker, whose lat and lng values are read by submitStockRequest when the order
 * is sent.
 */
public class BeneficiarySelectionActivity extends LocationTracker {
    public static final String TAG = BeneficiarySelectionActivity.class.getSimpleName() ;
    private OfflineDataDao offlineDataDao;
    /**
     * Filled once in onCreate; the ExpandableAdapter constructor reverses this same array in
     * place, because Arrays.asList writes through to the array it wraps.
     */
    private HouseHoldModel[] houseHoldList;
    private ExpandableListView listView;
    private Button select;

    private SessionManager sessionManager;
    /**
     * Cart lines passed in the "cart" extra. It stays null when the extra is absent, and then the
     * order and OTP paths only show the select-first toast.
     */
    private ArrayList<CartModel> cartList;
    private ExpandableAdapter adapter;
    private CartDao cartDao;
    private CoordinatorLayout parent;
    private ProgressBar progressBar;
    private EditText search;
    /**
     * Launch mode from the "isotp" extra: "yes" asks for an OTP before ordering, "SpotSale"
     * returns the chosen customer to the caller, and null or any other value places the order
     * directly. It is always compared ignoring case.
     */
    private String isOTP;
    /**
     * Rebuilt on every otpDialog call; validateOtp dismisses whichever instance this currently
     * holds.
     */
    Dialog otpVerificationDialog;
    /**
     * The code assembled from the dialog's six boxes; cleared on resend.
     */
    String otp;
    private Button verifyOtp;
    /**
     * These, together with verifyOtp, point at the views of the most recently built OTP dialog and
     * are what MyCountDownTimer updates.
     */
    private TextView txt_otp_resend, txt_otp_wait_txt, txt_otp_time;
    /**
     * otpDialog and the resend handler cancel the previous timer before replacing it, so the old
     * one cannot fire onFinish later.
     */
    CountDownTimer countDownTimer;
    /**
     * Resend wait of 20 seconds, counted down in 1-second ticks by MyCountDownTimer.
     */
    final long startTime = 20*1000;
    final long interval = 1 * 1000;
    private String spotsaleTag;
    boolean startTimer = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiity_beneficiary_selection);
        sessionManager = new SessionManager(this);
        AppDatabase appDatabase = AppDatabase.getDatabase(this);
        offlineDataDao = appDatabase.offlineDataDao();
        cartDao = appDatabase.cartDao();
        parent = findViewById(R.id.parent);
        progressBar = findViewById(R.id.progress);
        search = findViewById(R.id.search);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("cart")) {
                // Unchecked cast: the extra must have been put as a Serializable ArrayList of
                // CartModel.
                cartList = (ArrayList<CartModel>) intent.getSerializableExtra("cart");
            }
        }
        isOTP = getIntent().getStringExtra("isotp");

        setupToolbar();
        // Loaded before the adapter is built, so the list is complete when it is first drawn.
        houseHoldList = offlineDataDao.getAllHouseHold();
        setupHouseHoldList();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters from the adapter's full copy, so deleting characters widens
                // the result again; filtering also drops any current selection.
                adapter.filter(s.toString());
            }
        });
    }

    private void setupHouseHoldList() {
        listView = findViewById(R.id.list);
        select = findViewById(R.id.select);

        // The label set here is the state the click handler branches on, so these strings must
        // stay in step with the comparisons below; "Countinue" is matched exactly as spelled.
        if (isOTP != null && isOTP.equalsIgnoreCase("yes")) {
            select.setText("Verify OTP");
        }else{
            if (isOTP != null && isOTP.equalsIgnoreCase("SpotSale")) {
                select.setText("Countinue");
            } else {
                select.setText("Place order");
            }
        }
        adapter = new ExpandableAdapter(houseHoldList, this);
        listView.setAdapter(adapter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SpotSale mode: copy the chosen beneficiary's name, contact, location names and
                // ids into a Character and return it as the "customerdata" result instead of
                // placing an order.
                if (select.getText().toString().equalsIgnoreCase("Countinue")) {
                    Integer selectedGroupPosition = adapter.selectedGroupPosition;
                    Integer selectedChildPosition = adapter.selectedChildPosition;

                    // The adapter sets and clears both positions together, so both being null is
                    // the no-selection case.
                    if (adapter.selectedGroupPosition == null && adapter.selectedChildPosition == null) {
                        Toast.makeText(BeneficiarySelectionActivity.this, "Please Select Beneficiary First", Toast.LENGTH_SHORT).show();
                    } else {
                        // getChild re-queries the DAO, so the model reflects the database at click
                        // time rather than when the row was drawn.
                        BeneficiaryModel beneficiaryModel = (BeneficiaryModel) adapter.getChild(selectedGroupPosition, selectedChildPosition);
                        String firstName = beneficiaryModel.getFirstName();
                        String lastName = beneficiaryModel.getLastName();
                        String houseHoldMobile = beneficiaryModel.getHouseHoldMobile();
                        String gender_of_customer = beneficiaryModel.getGender();
                        String stateName = beneficiaryModel.getStateName();
                        String blockName = beneficiaryModel.getBlockName();
                        String districtName = beneficiaryModel.getDistrictName();
                        String villageName = beneficiaryModel.getVillageName();
                        String uniqueId = beneficiaryModel.getUniqueId();
                        String customerId = String.valueOf(beneficiaryModel.getCustomerId());
                        String hashCode = beneficiaryModel.getHashCode();
                        Long stateId = beneficiaryModel.getStateId();
                        Long blockId = beneficiaryModel.getBlockId();
                        Long districtId = beneficiaryModel.getDistrictId();
                        Long villageId = beneficiaryModel.getVillageId();

                        Intent intent = new Intent();
                        intent.putExtra("customerdata", new Character(firstName, lastName, houseHoldMobile, stateName, districtName, blockName, villageName, uniqueId, customerId, hashCode, stateId, districtId, blockId, villageId, gender_of_customer));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (adapter.selectedGroupPosition != null && adapter.selectedChildPosition != null && cartList != null) {
                    Integer selectedGroupPosition = adapter.selectedGroupPosition;
                    Integer selectedChildPosition = adapter.selectedChildPosition;
                    BeneficiaryModel beneficiaryModel = (BeneficiaryModel) adapter.getChild(selectedGroupPosition, selectedChildPosition);
                    Log.e("Selected Beneficiary ", new Gson().toJson(beneficiaryModel));
                    Log.e("Cart List", new Gson().toJson(cartList));
                    if (select.getText().toString().equalsIgnoreCase("Verify OTP")) {
                        verifyotp(beneficiaryModel);
                    } else {
                        submitStockRequest(beneficiaryModel);
                    }
                } else {
                    Toast.makeText(BeneficiarySelectionActivity.this, "Please Select Beneficiary First", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the server to text an OTP to the household's mobile for this customer and these orders.
     * On success it opens otpDialog with the same values, so resend and validate reuse them. The
     * customer is identified by its unique id, not by getCustomerId.
     */
    private void verifyotp(BeneficiaryModel beneficiary) {
        final String household_number = beneficiary.getHouseHoldMobile();
        final String customerId = beneficiary.getUniqueId();
        progressBar.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("customerId", customerId);
            params.put("phoneNumber", household_number);
            JSONArray items = new JSONArray();
            List<String> list = new ArrayList<>();
            // Order ids are joined with ", ", e.g. cart orders "A1" and "B2" become "A1, B2"; an
            // empty cart sends an empty string.
            for (int i = 0; i <cartList.size() ; i++) {
                list.add(cartList.get(i).getOrderId());
            }
            final String orderId = String.join(", ", list);

            params.put("orderId", orderId);
            Log.e("OTP VERIFICATION ", params.toString());
            String url = "https://api.sales-app.example/mobile/sendOtpToCustomer/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Stock Reg. Res", response.toString());
                    try {
                        // A missing "isError" key counts as success, so only an explicit true
                        // shows the server's "msg".
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }  else {
                            progressBar.setVisibility(View.GONE);
                            otpDialog(household_number, customerId, orderId);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_SHORT).show();
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this class sends the same four headers: the session token
                    // with a "JWT " prefix, the selected language name, the language id as text,
                    // and the device's local IP address.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    String ipaddres = Utils.getLocalIpAddress();
                     headers.put("ipAddress", ipaddres);
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            // 30-second timeout with zero retries and no backoff, so a timeout is not retried and
            // each click sends exactly one request.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    0.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the six-box OTP entry dialog and starts its countdown. Back presses and outside taps
     * do not close it; only Cancel or a successful validateOtp does. The three arguments are
     * captured by the resend handler, and customerId by the verify handler.
     */
    private void otpDialog(String household_number, String customerId, String orderId) {
        otpVerificationDialog = new Dialog(this);
        otpVerificationDialog.setCancelable(false);
        otpVerificationDialog.setContentView(R.layout.dialog_otp_verification);
        // Showing a dialog while the activity is finishing is skipped, but the views below are
        // still looked up and wired.
        if (!isFinishing()) {
            otpVerificationDialog.show();
        }
        // Without this, reopening the dialog would leave the earlier timer running and later
        // touching the new dialog's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new MyCountDownTimer(startTime, interval);
        otpVerificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpVerificationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView otpTxtNumber = otpVerificationDialog.findViewById(R.id.otp_txt_number);
        otpTxtNumber.setText("+91" + household_number);
        final EditText otp_textbox_one = otpVerificationDialog.findViewById(R.id.otp_txt1);
        final EditText otp_textbox_two = otpVerificationDialog.findViewById(R.id.otp_txt2);
        final EditText otp_textbox_three = otpVerificationDialog.findViewById(R.id.otp_txt3);
        final EditText otp_textbox_four = otpVerificationDialog.findViewById(R.id.otp_txt4);
        final EditText otp_textbox_five = otpVerificationDialog.findViewById(R.id.otp_txt5);
        final EditText otp_textbox_six = otpVerificationDialog.findViewById(R.id.otp_txt6);

        // Each watcher gets the whole box array, so it can work across all six boxes.
        EditText[] edit = {otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four, otp_textbox_five, otp_textbox_six};
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, edit));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, edit));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, edit));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, edit));
        otp_textbox_five.addTextChangedListener(new GenericTextWatcher(otp_textbox_five, edit));
        otp_textbox_six.addTextChangedListener(new GenericTextWatcher(otp_textbox_six, edit));

        verifyOtp = otpVerificationDialog.findViewById(R.id.verifyOtp);
        // Verify starts disabled, and setEnabled(true) is only called by MyCountDownTimer.onFinish
        // after the 20-second wait.
        verifyOtp.setFocusable(false);
        verifyOtp.setClickable(false);
        verifyOtp.setEnabled(false);
        TextView txt_cancel = otpVerificationDialog.findViewById(R.id.txt_cancel);
        txt_otp_resend = otpVerificationDialog.findViewById(R.id.txt_otp_resend);
        txt_otp_wait_txt = otpVerificationDialog.findViewById(R.id.txt_otp_wait_txt);
        txt_otp_time = otpVerificationDialog.findViewById(R.id.txt_otp_time);
        // The appended "0" is only a starting value; the first onTick replaces the whole text.
        txt_otp_time.setText(txt_otp_time.getText() + String.valueOf(0));
        timerControl(true);
        verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six boxes are concatenated and the total length must be exactly six, e.g.
                // five filled boxes with the last one empty give "12345" and only show the prompt.
                otp = otp_textbox_one.getText().toString() + otp_textbox_two.getText().toString() + otp_textbox_three.getText().toString() + otp_textbox_four.getText().toString() + otp_textbox_five.getText().toString() + otp_textbox_six.getText().toString();
                if (otp.isEmpty() || otp.length() != 6) {
                    Snackbar.make(parent, "please enter OTP ", Snackbar.LENGTH_SHORT).show();

                } else {
                    validateOtp(customerId, otp);
                }

            }
        });
        // Resend clears the stored code and swaps the resend link back for the countdown. It then
        // replaces the timer with a fresh 20-second one and asks the server for a new OTP with the
        // original household number and order ids.
        txt_otp_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otp = "";
                txt_otp_resend.setVisibility(View.GONE);
                txt_otp_time.setVisibility(View.VISIBLE);
                txt_otp_wait_txt.setVisibility(View.VISIBLE);
                verifyOtp.setFocusable(true);
                verifyOtp.setClickable(true);
                verifyOtp.setTextColor(getResources().getColor(R.color.white));
                verifyOtp.setBackground(getDrawable(R.drawable.orange_button));
                // The old timer is cancelled before the field is overwritten, so its onFinish
                // cannot fire later.
                timerControl(false);
                countDownTimer = new MyCountDownTimer(startTime, interval);
                timerControl(true);
                resendOtp(household_number, customerId, orderId);
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the timer first keeps onFinish from updating the views of a dismissed
                // dialog.
                timerControl(false);
                otpVerificationDialog.dismiss();
            }
        });
    }

    /**
     * Same request as verifyotp but without opening a dialog, since the one already shown is
     * reused; a success reply changes nothing on screen.
     */
    private void resendOtp(String household_number, String customerId, String orderId) {
        JSONObject params = new JSONObject();
        try {
            params.put("customerId", customerId);
            params.put("phoneNumber", household_number);
            params.put("orderId", orderId);
            Log.e("OTP VERIFICATION ", params.toString());
            String url = "https://api.sales-app.example/mobile/sendOtpToCustomer/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Stock Reg. Res", response.toString());
                    try {
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_SHORT).show();
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    String ipaddres = Utils.getLocalIpAddress();
                    headers.put("ipAddress", ipaddres);
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    0.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered code for checking. An error reply shows the server's "error" text when
     * present, else "Invalid otp". Success closes the dialog and moves the select button to its
     * order step.
     */
    private void validateOtp(String customerId, String otp) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("customerId", customerId);
            params.put("otp", otp);
            JSONArray items = new JSONArray();
            List<String> list = new ArrayList<>();
            for (int i = 0; i <cartList.size() ; i++) {
                list.add(cartList.get(i).getOrderId());
            }

            Log.e("OTP VERIFICATION ", customerId);
            String url = "https://api.sales-app.example/mobile/verifyOtpCustomer/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Stock Reg. Res", response.toString());
                    try {
                        if (response.has("isError") && response.getBoolean("isError")) {
                            if (response.has("error")) {
                                Snackbar.make(parent, response.getString("error"), Snackbar.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                Snackbar.make(parent, "Invalid otp", Snackbar.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                            // Stops the resend countdown before dismissing, so its callbacks do
                            // not update the closed dialog.
                            countDownTimer.cancel();
                            otpVerificationDialog.dismiss();
                            // This also relabels the select button, so the next click submits the
                            // order for the still-selected beneficiary.
                            OtpSucessValidated();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_SHORT).show();
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    String ipaddres = Utils.getLocalIpAddress();
                    headers.put("ipAddress", ipaddres);
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    0.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelable confirmation dialog. The relabel to "Place Order" is what the select handler keys
     * on, because any label other than "Countinue" and "Verify OTP" submits.
     */
    private void OtpSucessValidated() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_otp_succes);
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        select.setText("Place Order");
    }

    /**
     * Posts one entry per cart line, each tagged with the beneficiary's unique id, plus the
     * device's IP and the inherited lat and lng. On success the same cart rows are deleted from
     * the local cart table, and the success dialog takes over navigation.
     */
    private void submitStockRequest(BeneficiaryModel beneficiary) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            String ipAddresss = Utils.getLocalIpAddress();
            params.put("ipAddress", ipAddresss);
            params.put("lat", lat);
            params.put("lng", lng);
            JSONArray items = new JSONArray();
            // For example, a cart of two products yields a "data" array of two objects that share
            // "uuid" but carry their own order id, quantity, prices, vendor mapping and credit id.
            for (int i = 0; i < cartList.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("itemId", cartList.get(i).getProductId());
                item.put("uuid", beneficiary.getUniqueId());
                item.put("orderId", cartList.get(i).getOrderId());
                item.put("qty", cartList.get(i).getQuantity());
                item.put("dlePrice", cartList.get(i).getDlePrice());
                item.put("mopPrice", cartList.get(i).getMopPrice());
                item.put("mrpPrice",cartList.get(i).getMrpPrice());
                item.put("amount", cartList.get(i).getSoldPrice());
                item.put("prdPrjId", cartList.get(i).getPrdPrjId());
                item.put("policyType", cartList.get(i).getPolicyType());

                item.put("creditAutoId", cartList.get(i).getCreditAutoId());
                item.put("vendorMappingId", cartList.get(i).getSelectedProviderId());
                item.put("vendorMappingName", cartList.get(i).getSelectedProvider());
                items.put(item);
            }
            params.put("data", items);
            Log.e("Stock Reg. Params ", params.toString());
            String url = "https://api.sales-app.example/mobile/submitStock/v1";
            Log.e("Stock Reg. Url", url);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Stock Reg. Res", response.toString());
                    try {
                        if (response.has("isError") && response.getBoolean("isError")) {
                            Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        } else {

                            // Local cart rows are removed only after the server accepts them; on
                            // an error reply or a network failure the cart stays, so the user can
                            // press the button again.
                            cartDao.delete(cartList);
                            showOrderSuccessfulDialog();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Something went wrong, please try again", Snackbar.LENGTH_SHORT).show();
                }
            }) {
                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language", sessionManager.getSelectedLanguage());
                    headers.put("lang", sessionManager.getLanguageId() + "");
                    String ipaddres = Utils.getLocalIpAddress();
                    headers.put("ipAddress", ipaddres);
                    Log.e(TAG, headers.keySet().toString());
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    0,
                    0.0f));
            AppController.getInstance().addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the only way out is OK, which opens order history and finishes this
     * screen.
     */
    private void showOrderSuccessfulDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_order_successful);
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(BeneficiarySelectionActivity.this, OrderHistoryActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Non-cancelable dialog showing the order error layout.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_order_error);
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * requireNonNull makes a missing action bar fail here, at this call, rather than with a less
     * clear error on the next line.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Select Beneficiary");
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Toolbar up arrow: in SpotSale mode it opens Spotsale_Activity directly, otherwise it follows
     * onBackPressed's routing. true is returned for every item, so no menu item reaches the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isOTP != null && isOTP.equalsIgnoreCase("SpotSale")) {
                startActivity(new Intent(this, Spotsale_Activity.class));
                finish();
            }else {
                onBackPressed();
            }
        }
        return true;
    }

    /**
     * super.onBackPressed runs first. The screen to return to is then started explicitly and this
     * activity finished: Spotsale_Activity in SpotSale mode, otherwise CartActivity, with "isotp"
     * passed on only when it is "yes" so the cart reopens in OTP mode.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isOTP != null && isOTP.equalsIgnoreCase("SpotSale")) {
            startActivity(new Intent(this, Spotsale_Activity.class));
            finish();
        }else{
            if (isOTP != null && isOTP.equalsIgnoreCase("yes")) {
                Intent intent = new Intent(this, CartActivity.class);
                intent.putExtra("isotp", isOTP);
                startActivity(intent);
                finish();
            } else {

                startActivity(new Intent(this, CartActivity.class));
                finish();
            }
        }
    }

    /**
     * Two-level list in which groups are households and children are the beneficiaries of each,
     * read from the DAO on every call instead of cached. The selection is a single group and child
     * pair, so at most one radio is checked across all groups.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {

        /**
         * The currently shown, possibly filtered, households; every group position indexes into
         * this array.
         */
        HouseHoldModel[] houseHoldList;
        /**
         * Scratch list reused by filter to build the next houseHoldList.
         */
        ArrayList<HouseHoldModel> filteredHouseholdList = new ArrayList<>();
        /**
         * Unfiltered copy in reversed order; filter always starts from it, so each query is
         * independent of the previous one.
         */
        HouseHoldModel[] duplicateHHArray;

        private Context context;

        /**
         * Both stay null until a radio is clicked. They are positions into whatever houseHoldList
         * holds at that moment, so filter() clears them when it replaces the list.
         */
        private Integer selectedGroupPosition, selectedChildPosition;

        ExpandableAdapter(HouseHoldModel[] houseHoldList, Context context) {
            this.context = context;
            // Reverses the passed array itself, including the activity's houseHoldList, e.g.
            // households [H1, H2, H3] from the DAO are shown as H3, H2, H1.
            Collections.reverse(Arrays.asList(houseHoldList));
            this.houseHoldList = houseHoldList;
            duplicateHHArray = new HouseHoldModel[houseHoldList.length];
            for (int i = 0; i < houseHoldList.length; i++) {
                duplicateHHArray[i] = houseHoldList[i];
            }
        }

        @Override
        public int getGroupCount() {
            return houseHoldList.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A household without a server id is looked up by its local row id instead.
            if (houseHoldList[groupPosition].getHouseHoldId() == null) {

                return offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            }
            return offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId()).length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return houseHoldList[groupPosition];
        }

        /**
         * The child position indexes into a fresh query result, so it points at the same
         * beneficiary only while the DAO returns the same rows in the same order.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (houseHoldList[groupPosition].getHouseHoldId() == null) {
                return offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
            }
            return offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            HouseHoldModel groupModel = houseHoldList[groupPosition];

            GroupHolder holder;
            // Recycled rows reuse the holder stored as the view's tag, so the views are looked up
            // only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_header, null);

                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.number.setText(groupModel.getMobile());
            holder.name.setText(groupModel.getHouseName());
            holder.houseHoldId.setText("#" + groupModel.getHouseHoldId());

            // Only strings longer than ten characters are treated as image URLs; null or shorter
            // values show the default house image. Picasso resizes the image to 78 dp square,
            // converted to pixels for this device.
            if (groupModel.getHouseHoldImage() != null && groupModel.getHouseHoldImage().length() > 10) {
                Picasso.get()
                        .load(groupModel.getHouseHoldImage())
                        .placeholder(R.drawable.house_hold_image)
                        .resize(Utils.convertDpToPixel(78, context), Utils.convertDpToPixel(78, context))
                        .error(R.drawable.house_hold_image)
                        .into(holder.houseHoldImage);
            } else {
                holder.houseHoldImage.setImageResource(R.drawable.house_hold_image);
            }
            // Same local-or-server lookup as getChildrenCount, repeated here to label the count.
            int length;
            if (houseHoldList[groupPosition].getHouseHoldId() == null) {
                length = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId()).length;
            } else {
                length = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId()).length;
            }
            if (length == 0) {
                holder.beneficiaryCount.setText("No Beneficiary");
                // The listener is cleared for empty households because a recycled row could still
                // carry the expand toggle from a household that had beneficiaries.
                holder.beneficiaryCount.setOnClickListener(null);
            } else {
                holder.beneficiaryCount.setText(length + " beneficiaries");
                // Tapping the count text toggles this group, e.g. "3 beneficiaries" opens or
                // closes three child rows.
                holder.beneficiaryCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroup(groupPosition);
                        } else {
                            listView.expandGroup(groupPosition);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            BeneficiaryModel beneficiaryModel;

            if (houseHoldList[groupPosition].getHouseHoldId() == null) {
                beneficiaryModel = offlineDataDao.getBeneficiaryByHHLocalId(houseHoldList[groupPosition].getId())[childPosition];
            } else {
                beneficiaryModel = offlineDataDao.getBeneficiaryByHHId(houseHoldList[groupPosition].getHouseHoldId())[childPosition];
            }

            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.single_row_beneficiary_selection, null);

                holder = new ChildHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // The middle name is included as given, with single spaces between the three parts.
            holder.name.setText(beneficiaryModel.getFirstName() + " " + beneficiaryModel.getMiddleName() + " " + beneficiaryModel.getLastName());
            holder.phone.setText(beneficiaryModel.getMobile());

            // Stores this row's positions as the only selection. In OTP mode it relabels the
            // button to "Verify OTP", so choosing anyone, even after a successful check, requires
            // verifying again. notifyDataSetChanged redraws all rows so the previous radio
            // unchecks.
            holder.selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroupPosition = groupPosition;
                    selectedChildPosition = childPosition;
                    if (isOTP != null && isOTP.equalsIgnoreCase("yes")) {
                        select.setText("Verify OTP");
                    }
                    notifyDataSetChanged();
                }
            });

            // The Integer fields are unboxed against the int positions, so they are checked for
            // null first, since unboxing null would throw.
            if (selectedGroupPosition != null && selectedChildPosition != null) {
                if (selectedGroupPosition == groupPosition && selectedChildPosition == childPosition) {
                    holder.selection.setChecked(true);
                } else {
                    holder.selection.setChecked(false);
                }
            } else {
                holder.selection.setChecked(false);
            }
            if (beneficiaryModel.getProfileImageUrl() != null && beneficiaryModel.getProfileImageUrl().length() > 10) {
                Picasso.get().load(beneficiaryModel.getProfileImageUrl()).into(holder.imageView);
            } else {
                // Cancelling any pending load stops an image requested for this view's earlier row
                // from landing on a beneficiary with no picture.
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * An empty query restores all households. Otherwise a household matches on its mobile
         * (case-sensitive), its house name (case ignored), or any beneficiary's first or last name
         * with case ignored. For example, the query "ravi" keeps a household named "Patel" if one
         * member's first name is "Ravi".
         */
        public void filter(String charSequence) {
            Log.e("search string ", charSequence);
            if (charSequence.isEmpty()) {
                filteredHouseholdList.clear();
                Collections.addAll(filteredHouseholdList, duplicateHHArray);
            } else {
                filteredHouseholdList.clear();
                for (HouseHoldModel item : duplicateHHArray) {
                    if (item.getMobile().contains(charSequence) || item.getHouseName().toLowerCase().contains(charSequence.toLowerCase()) || item.getHouseName().contains(charSequence)) {
                        filteredHouseholdList.add(item);
                    } else {
                        // Beneficiaries are looked up by local id only when getHouseHoldId is
                        // null, as in the other adapter methods.
                        BeneficiaryModel[] beneficiaryList = item.getHouseHoldId() == null ? offlineDataDao.getBeneficiaryByHHLocalId(item.getId()) : offlineDataDao.getBeneficiaryByHHId(item.getHouseHoldId());
                        for (BeneficiaryModel beneficiary : beneficiaryList) {
                            if (beneficiary.getFirstName().toLowerCase().contains(charSequence.toLowerCase()) || beneficiary.getLastName().toLowerCase().contains(charSequence.toLowerCase())) {
                                // The contains check stops a household from being added once per
                                // matching beneficiary when several members match.
                                if (!filteredHouseholdList.contains(item)) {
                                    filteredHouseholdList.add(item);
                                }
                            }
                        }
                    }
                }
                Log.e("Filtered List ", new Gson().toJson(filteredHouseholdList) + " size " + filteredHouseholdList.size());
            }
            // The array is rebuilt from the list, so getGroupCount and every position follow the
            // new result.
            houseHoldList = new HouseHoldModel[filteredHouseholdList.size()];
            houseHoldList = filteredHouseholdList.toArray(houseHoldList);
            selectedGroupPosition = null;
            selectedChildPosition = null;
            notifyDataSetChanged();
        }

        /**
         * View lookups for one beneficiary row, kept as the row's tag.
         */
        class ChildHolder {
            private CircularImageView imageView;
            private TextView name, phone;
            private RadioButton selection;

            ChildHolder(View view) {
                imageView = view.findViewById(R.id.profile);
                name = view.findViewById(R.id.name);
                phone = view.findViewById(R.id.number);
                selection = view.findViewById(R.id.selection);
            }
        }

        /**
         * View lookups for one household header row, kept as the row's tag.
         */
        class GroupHolder {
            private TextView houseHoldId, number, name, beneficiaryCount;
            private ImageView houseHoldImage;

            GroupHolder(View view) {
                houseHoldId = view.findViewById(R.id.house_hold_id);
                number = view.findViewById(R.id.house_hold_number);
                beneficiaryCount = view.findViewById(R.id.beneficiary_count);
                houseHoldImage = view.findViewById(R.id.house_hold_icon);
                name = view.findViewById(R.id.house_hold_name);
            }
        }
    }

    /**
     * Shows the remaining seconds while the resend link is hidden. On finish it reveals the resend
     * link and enables verify. It writes to the activity's OTP view fields, so it updates
     * whichever dialog otpDialog built last.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            txt_otp_time.setVisibility(View.GONE);
            txt_otp_wait_txt.setVisibility(View.GONE);
            txt_otp_resend.setVisibility(View.VISIBLE);
            verifyOtp.setEnabled(true);
            verifyOtp.setFocusable(true);
            verifyOtp.setClickable(true);
            verifyOtp.setTextColor(getResources().getColor(R.color.white));
            verifyOtp.setBackground(getDrawable(R.drawable.orange_button));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formats whole seconds with two digits, e.g. 7400 ms left gives 7 and shows "07s",
            // while 15900 ms gives "15s"; % 60 changes nothing while starting from 20 seconds.
            long seconds = millisUntilFinished / 1000;
            txt_otp_time.setText("" + (seconds % 60 < 10 ? "0" + seconds % 60 : seconds % 60) + "s");
        }
    }

    /**
     * Starts or cancels the current timer. countDownTimer must already exist, which otpDialog
     * ensures before its first call.
     */
    public void timerControl(Boolean start) {

        if (start) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

}
