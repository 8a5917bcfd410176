/*
 * Runs a two-step password reset. The user first submits an account id, which is posted to the
 * forgot-password endpoint. If that succeeds, the view flipper advances and the message text
 * changes. The user then enters an OTP and a new password twice, and these are posted to the
 * verify endpoint together with the same id and a local IP address. Both requests use Volley
 * through the shared AppController queue. Each request shows a modal progress dialog that every
 * response path dismisses. The id field is read again in the second step, so it links the two
 * requests.
 */
package in.soldatia.dlone.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.controller.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView welcomeText;
    private TextView forgetMessageText;
    private TextView forgotMessage;
    private TextInputEditText inputIdEditText;
    private TextInputLayout inputIdLayout;
    private Button send;
    /**
     * Holds the reset steps. A successful forgot-password response moves it forward one child with
     * showNext.
     */
    private ViewFlipper flipper;
    private TextInputEditText otpEditText;
    private TextInputLayout otpLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private TextInputEditText newPasswordEditText;
    private TextInputEditText confirmPasswordEditText;
    private Button submit;
    /**
     * Anchor view for the Snackbar that shows a server-reported error message.
     */
    private LinearLayout parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        parent = findViewById(R.id.parent);
        welcomeText = findViewById(R.id.welcome_text);
        forgetMessageText = findViewById(R.id.forgot_message);
        inputIdEditText = findViewById(R.id.input_id);
        otpEditText = findViewById(R.id.otp);
        newPasswordEditText = findViewById(R.id.new_password);
        confirmPasswordEditText = findViewById(R.id.confirm_password);
        inputIdLayout = findViewById(R.id.input_id_layout);
        otpLayout = findViewById(R.id.otp_layout);
        newPasswordLayout = findViewById(R.id.new_password_layout);
        confirmPasswordLayout = findViewById(R.id.confirm_password_layout);
        send = findViewById(R.id.send);
        submit = findViewById(R.id.submit);
        flipper = findViewById(R.id.flipper);
        // Slide animations that the flipper plays when it changes the visible child.
        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        flipper.setInAnimation(in);
        flipper.setOutAnimation(out);
        // All visible labels and hints are looked up by key in the app's language map, so changing
        // a key here requires a matching entry there.
        welcomeText.setText(AppController.getLanguageHashMap().get("Forget_Password"));
        forgetMessageText.setText(AppController.getLanguageHashMap().get("Forget_Message"));
        inputIdLayout.setHint(AppController.getLanguageHashMap().get("Forget_Id"));
        send.setText(AppController.getLanguageHashMap().get("Send"));
        otpLayout.setHint(AppController.getLanguageHashMap().get("Enter_Otp"));
        newPasswordLayout.setHint(AppController.getLanguageHashMap().get("Enter_Password"));
        confirmPasswordLayout.setHint(AppController.getLanguageHashMap().get("Confirm_Password"));
        submit.setText(AppController.getLanguageHashMap().get("Submit"));
        send.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A single listener serves both buttons, and the view id selects which step runs.
        switch (view.getId()) {
            case R.id.send:
                // An empty id only sets an error on its layout. No request is made in that case.
                if (TextUtils.isEmpty(inputIdEditText.getText().toString())) {
                    inputIdLayout.setError(AppController.getLanguageHashMap().get("Input_Id_Error"));
                } else {
                    // The request is sent only when the connection check returns true. This method
                    // does nothing else otherwise.
                    if (CheckConnection.isConnectionAvailable(this)) {
                        makeForgotPasswordRequest();
                    }
                }
                break;

            case R.id.submit:
                // The checks run in order, and only the first failing field gets an error. For
                // example, with an OTP entered and the new password empty, only the new-password
                // layout shows an error and the confirm field is not checked.
                if (TextUtils.isEmpty(otpEditText.getText().toString())) {
                    otpLayout.setError(AppController.getLanguageHashMap().get("Otp_Error"));
                } else if (TextUtils.isEmpty(newPasswordEditText.getText().toString())) {
                    newPasswordLayout.setError(AppController.getLanguageHashMap().get("New_Password_Error"));
                } else if (TextUtils.isEmpty(confirmPasswordEditText.getText().toString())) {
                    confirmPasswordLayout.setError(AppController.getLanguageHashMap().get("Confirm_Password_Error"));
                } else {
                    // The comparison is exact and case-sensitive, so "abc" and "Abc" set the
                    // mismatch error and no request is sent.
                    if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        confirmPasswordLayout.setError(AppController.getLanguageHashMap().get("Password_Matched_Error"));
                    } else {
                        if (CheckConnection.isConnectionAvailable(this)) {
                            makeChangePasswordRequest();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the OTP, new password, id and IP address. On success it shows a toast and closes the
     * activity. On a server error it stays open and shows the server's message.
     */
    private void makeChangePasswordRequest() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Touches outside the dialog do not close it, so the user waits until a response or error
        // path dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("otp", otpEditText.getText().toString());
            params.put("password", newPasswordEditText.getText().toString());
            // The id comes from the same field used in the first step. Editing that field before
            // submitting would send a different id from the one the OTP was requested for.
            params.put("inputId", inputIdEditText.getText().toString());
            params.put("ipAddress", Utils.getLocalIpAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest nameValidateRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/mobile/verifyPassword/v1", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Change Password Res", response.toString());
                try {
                    // A response without an isError key is treated as success, just like isError
                    // false.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "Password has been changed", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        });
        // A 30000 ms timeout with zero retries and no backoff, so each request is attempted
        // exactly once.
        nameValidateRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(nameValidateRequest);
    }

    /**
     * Posts only the entered id. On success it flips to the next view and swaps the message text.
     * On a server error it shows the server's message and stays on the current view.
     */
    private void makeForgotPasswordRequest() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AppController.getLanguageHashMap().get("Loading"));
        progressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("inputId", inputIdEditText.getText().toString());
            // Logs the request body, including the entered id.
            Log.e("forgot password params ", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest nameValidateRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/mobile/forgotPassword/v1", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Forgot Password Res", response.toString());
                try {
                    // Uses the same success rule as the change-password response: only an isError
                    // that is present and true counts as failure.
                    if (response.has("isError") && response.getBoolean("isError")) {
                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    } else {
                        // showNext advances exactly one child. The message text is changed after
                        // the flip so the OTP prompt replaces the original instruction.
                        flipper.showNext();
                        forgetMessageText.setText(AppController.getLanguageHashMap().get("Otp_Send_Message"));
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A malformed response leaves the flipper where it was, and only the dialog is
                    // dismissed.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDialog.dismiss();
            }
        });
        // A single attempt with a 30000 ms timeout, matching the change-password request.
        nameValidateRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(nameValidateRequest);
    }
}
