/*
 * Runs one online payment through the PayU Checkout Pro library and reports its outcome to the
 * screen that started it. onCreate reads the amount, transaction id and, on one path, an order id
 * and flag from the Intent, then opens the checkout at once. When the library asks for a hash, the
 * request is posted to the backend with Volley and the returned value goes back to the library's
 * listener. Success and failure store the response in SessionManager, set result 103 or 102 by the
 * flag, and finish; cancel and error only toast and finish.
 */
package in.soldatia.dlone.cdo_collection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.sales_module.activities.PaymentHistoryActivity;
import in.soldatia.dlone.sales_module.models.CollectionModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePaymentActivity extends LocationTracker {
    /**
     * Log tag used when the request header names are logged.
     */
    private String TAG = MakePaymentActivity.class.getSimpleName();
    /**
     * transactionId comes from the Intent; hashKey keeps the last hash returned by the backend.
     */
    private String transactionId = "", hashKey = "";
    private SessionManager sessionManager;
    /**
     * amnt is the amount string from the Intent, passed to PayU and echoed in the result;
     * falgclass is only set on the path without a collectionModel and selects result code 103 over
     * 102.
     */
    private String amnt,falgclass;
    /**
     * Order id from the Intent: 0 when the extra is absent, and left null on the collectionModel
     * path.
     */
    private Long orderid;
    /**
     * Pending amount handed to the payment history screen after a collection is recorded.
     */
    private String orderPending;
    /**
     * Set only when the Intent carries a collectionModel extra.
     */
    CollectionModel collectionModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);

        sessionManager = new SessionManager(this);
        Intent placeAdd = getIntent();
        // Two entry paths: with a collectionModel extra the amount is read under Constants.AMOUNT
        // and falgclass stays null, so the callbacks answer with code 102; otherwise the plain
        // extras are read, including the flag, order id and pending amount.
        if(placeAdd!=null && placeAdd.hasExtra("collectionModel")){
            collectionModel= (CollectionModel) placeAdd.getSerializableExtra("collectionModel");
            amnt=placeAdd.getStringExtra(Constants.AMOUNT);
            transactionId = placeAdd.getStringExtra("transactionId");

            // The checkout opens straight away, with no user step on this screen before it.
            getHashFromServer(amnt, transactionId);
        }else {
            amnt = getIntent().getStringExtra("amount");
            transactionId = getIntent().getStringExtra("transactionId");
            falgclass = getIntent().getStringExtra("ACTIVITY_ADAPTER");
            orderid = getIntent().getLongExtra("orderId",0);
            orderPending = getIntent().getStringExtra("orderPending");
            getHashFromServer(amnt, transactionId);
        }

    }

    private void getHashFromServer(String amount, String transactionId) {
        // paymentInt supplies the fixed parameters, and the anonymous listener receives every
        // outcome as well as the hash requests; amount and transactionId are captured for
        // generateHash.
        PayUCheckoutPro.open(MakePaymentActivity.this, paymentInt(amount, transactionId).build(), new PayUCheckoutProListener() {
            @Override
            public void onPaymentSuccess(Object response) {
                /**
                 * Success response
                 */
                HashMap<String, Object> result = (HashMap<String, Object>) response;

                // The library's result map is read by key; a missing merchantResponse becomes an
                // empty string, while payuResponse is used as given.
                String payuResponse = (String) result.get("payuResponse");
                String merchantResponse = (String) result.get("merchantResponse");
                merchantResponse = merchantResponse == null ? "" : merchantResponse;
                // The response and status are kept in SessionManager as well as in the result
                // Intent.
                sessionManager.setpayuResponse(payuResponse);
                sessionManager.setpayustatus("Success");
                Log.e("GET payu response ",payuResponse);
                Log.e("GET merchant response ",merchantResponse);
                // Example: a caller that passed ACTIVITY_ADAPTER, in any letter case, gets code
                // 103 with amount and orderId extras; every other caller gets 102 with only status
                // and responses.
                if(falgclass!=null && falgclass.equalsIgnoreCase("ACTIVITY_ADAPTER")){
                    // The flag, or the empty string in the other branch, is stored next to the
                    // saved response.
                    sessionManager.setpayUTag(falgclass);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("status","Success");
                    resultIntent.putExtra("response",payuResponse);
                    resultIntent.putExtra("merchantResponse",merchantResponse);
                    resultIntent.putExtra("amount",amnt);
                    resultIntent.putExtra("orderId",orderid);
                    setResult(103,resultIntent);
                    finish();
                }else {
                    sessionManager.setpayUTag("");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("status","Success");
                    resultIntent.putExtra("response",payuResponse);
                    resultIntent.putExtra("merchantResponse",merchantResponse);
                    setResult(102,resultIntent);
                    finish();
                }

            }

            @Override
            public void onPaymentFailure(Object response) {
                /**
                 * Failure response
                 */
                HashMap<String, Object> result = (HashMap<String, Object>) response;
                String payuResponse = (String) result.get("payuResponse");
                String merchantResponse = (String) result.get("merchantResponse");
                // The raw PayU failure response is shown to the user before the result is sent.
                Toast.makeText(MakePaymentActivity.this, payuResponse, Toast.LENGTH_SHORT).show();
                merchantResponse =  merchantResponse == null ? "" : merchantResponse;
                Log.e("GET payu response ",payuResponse);
                Log.e("GET merchant response ",merchantResponse);
                sessionManager.setpayuResponse(payuResponse);
                sessionManager.setpayustatus("Failure");
                if(falgclass!=null && falgclass.equalsIgnoreCase("ACTIVITY_ADAPTER")){
                    sessionManager.setpayUTag(falgclass);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("status","Failure");
                    resultIntent.putExtra("response",payuResponse);
                    resultIntent.putExtra("merchantResponse",merchantResponse);
                    resultIntent.putExtra("amount",amnt);
                    resultIntent.putExtra("orderId",orderid);
                    setResult(103,resultIntent);
                    finish();
                }else{
                    sessionManager.setpayUTag("");
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("status","Failure");
                    resultIntent.putExtra("response",payuResponse);
                    resultIntent.putExtra("merchantResponse",merchantResponse);
                    setResult(102,resultIntent);
                    finish();
                }

            }

            @Override
            public void onPaymentCancel(boolean isTxnInitiated) {
                /**
                 * Cancel response
                 */
                Toast.makeText(MakePaymentActivity.this, "Payment Cancel", Toast.LENGTH_SHORT).show();
                // Cancel and error finish without setResult, so the caller receives
                // RESULT_CANCELED and no data.
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                /**
                 * Error response
                 */
                String errorMessage = errorResponse.getErrorMessage();
                Toast.makeText(MakePaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                finish();
            }

            @Override
            public void setWebViewProperties(WebView webView, Object o) {
                // Default web view settings are kept.
            }

            @Override
            public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {

                // The library names the hash it needs and supplies the string to be hashed; the
                // backend computes the hash from that string.
                String hashName = valueMap.get("hashName");
                String hashData = valueMap.get("hashString");

                // The backend is called only when both values are non-empty.
                if (!TextUtils.isEmpty(hashName) && !TextUtils.isEmpty(hashData)) {
                    try {
                        getServerHash(amount, transactionId, hashData, hashName, hashGenerationListener);
                    } catch (JSONException e) {
                        // JSONException comes from building the params; for instance an amount of
                        // "NaN" parses to a double that JSONObject rejects, and the activity
                        // closes.
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Records the finished online payment with the backend as a requisition collection for
     * orderid; on a success status it opens PaymentHistoryActivity with the order id and pending
     * amount and closes this screen, while other statuses and network errors are only printed.
     */
    private void makePaymentRequest(String transactionId, String paymentStatus,String payuResponse) throws JSONException {
        JSONObject params = new JSONObject();

        params.put("payeeId", sessionManager.getUserId());

        params.put("amount", amnt);
        params.put("remarks", "Payment done");
        params.put("collectionDate", Utils.getTimestamp());
        params.put("mode", "Online");
        params.put("imageUrl", "");
        params.put("chequeNumber", "");
        params.put("txnId", transactionId);
        params.put("status", paymentStatus);
        params.put("payuResponse", payuResponse);
        params.put("orderId", orderid);
        params.put("salesType", "requisition");

        Log.e("GET HASH params ", params.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/mobile/submitMyCollection/v1", params,
                (Response.Listener<JSONObject>) response -> {

                    Log.e("Response", response.toString());
                    try {

                        if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
                            Intent intent = new Intent(this, PaymentHistoryActivity.class);
                            intent.putExtra(Constants.ORDER_ID, orderid);
                            intent.putExtra(Constants.PENDING_AMOUNT, orderPending);
                            intent.putExtra("orderRequisition", "orderRequisition");
                            startActivity(intent);
                            finish();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            error.printStackTrace();
        }) {
            @Override
            public Map<String, String> getHeaders() {//session token and language in the request headers
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // One 30-second attempt: zero retries and a zero backoff multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0.0F);
        jsObjRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }


    /**
     * Asks the backend to compute the hash for hashData and answers hashGenerationListener on
     * every path: with a one-entry map on success, otherwise with an empty map.
     */
    private void getServerHash(String amount, String transactionId, String hashData, String hashName, PayUHashGenerationListener hashGenerationListener) throws JSONException {
        JSONObject params = new JSONObject();

        // The amount is sent as a number; a non-numeric string throws NumberFormatException here,
        // before any request is made.
        params.put("amount", Double.parseDouble(amount));
        params.put("firstName", sessionManager.getFirstName());
        // An empty stored email is replaced by the same fallback address that paymentInt gives
        // PayU.
        params.put("email", sessionManager.getEmailId().isEmpty() ? "support@mail.example" : sessionManager.getEmailId());
        params.put("txnId", transactionId);
        // Coordinates come from LocationTracker's static fields, holding whatever they contain at
        // call time.
        params.put("lat", LocationTracker.lat);
        params.put("lng", LocationTracker.lng);
        params.put("ipAddress", Utils.getLocalIpAddress());
        params.put("hashKey", hashData);


        Log.e("GET HASH params ", params.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/mobile/paumoney/getHashSequence/v1", params,
                (Response.Listener<JSONObject>) response -> {

                    Log.e("Response", response.toString());
                    try {

                        // Only a "success" status delivers a hash. Any other status, or a missing
                        // "data" field, answers the listener with no hash.
                        if (response.has("status") && response.getString("status").equalsIgnoreCase("success")) {

                            hashKey = response.getString("data");

                            HashMap<String, String> dataMap = new HashMap<>();

                            // The map is keyed by the name PayU asked for; e.g. a request with
                            // hashName "x" gets back {"x": data}.
                            dataMap.put(hashName, hashKey);

                            hashGenerationListener.onHashGenerated(dataMap);
                        } else {
                            hashGenerationListener.onHashGenerated(new HashMap<>());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        hashGenerationListener.onHashGenerated(new HashMap<>());
                    }
                }, error -> {
            error.printStackTrace();
            // Network and HTTP errors also answer with an empty map, so the checkout still gets a
            // reply.
            hashGenerationListener.onHashGenerated(new HashMap<>());
        }) {
            @Override
            public Map<String, String> getHeaders() {//session token and language in the request headers
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, headers.keySet().toString());
                return headers;
            }
        };
        // Same single-attempt policy as in makePaymentRequest.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0.0F);
        jsObjRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }


    /**
     * Builds the checkout parameters from the amount, transaction id and the session's phone,
     * first name and email, with production mode on and the merchant key taken from AppController;
     * the success and failure URLs are the redirect targets handed to PayU.
     */
    private  PayUPaymentParams.Builder paymentInt(String amount, String transactionId){
        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(amount)
                .setIsProduction(true)
                .setKey(AppController.MERCHANT_KEY)
                .setProductInfo("collection")
                .setPhone(sessionManager.getMobile())
                .setTransactionId(transactionId)
                .setFirstName(sessionManager.getFirstName())
                .setEmail(sessionManager.getEmailId().isEmpty()?"support@mail.example":sessionManager.getEmailId())
                .setSurl("https://payments.app.example/success")
                .setFurl("https://payments.app.example/failed");
        return builder;
    }

    /**
     * Any result delivered to this activity closes it, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        finish();
    }
}
