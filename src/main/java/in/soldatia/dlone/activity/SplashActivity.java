/*
 * Shows the animated full-screen splash screen and decides which screen comes next. On create, a
 * logged-in user who is online starts a survey response count request through Utils. On each
 * resume, unless the update dialog is already showing, an online device asks the server about the
 * app version: an explicit error flag opens a blocking update dialog, and any other outcome calls
 * goNext. goNext runs a 3-second countdown and then routes to language selection, the farm flow or
 * the home screen. onStop cancels the countdown and goNext checks the lifecycle first, so leaving
 * early stops navigation until the next resume starts it again.
 */
package in.soldatia.dlone.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.play.core.appupdate.AppUpdateManager;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.CheckConnection;
import in.soldatia.dlone.dl_follow.controller.SessionManager;
import in.soldatia.dlone.farm_module.activity.FarmSplashActivity;
import in.soldatia.dlone.survey.storage.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    Animation topAnim;
    ImageView image;
    private String TAG = SplashActivity.class.getSimpleName();
    private AlertDialog dialog;
    /**
     * The app-level session, written by its fully qualified name to tell it apart from the
     * imported dl_follow SessionManager. It supplies the token, role, language content and the
     * counters reset in goNext.
     */
    private in.soldatia.dlone.controller.SessionManager sessionManager;
    private SessionManager dlFollowSessionManager;
    private AppUpdateManager appUpdateManager;
    private RelativeLayout parent;
    /**
     * Holds at most one pending countdown. goNext replaces it and onStop cancels it.
     */
    private CountDownTimer timer;
    /**
     * Kept so that onResume and createUpdateDialog can see that the update prompt is already up
     * and skip their work.
     */
    private Dialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView; the framework throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        parent = findViewById(R.id.parent);
        topAnim = AnimationUtils.loadAnimation(this, R.anim.top_animation);

        image = findViewById(R.id.image2);
        image.setAnimation(topAnim);
        sessionManager = new in.soldatia.dlone.controller.SessionManager(this);
        // The survey count request runs only for users with a stored session token and only when a
        // connection is available.
        if(!sessionManager.getSessionToken().isEmpty()){
            if (CheckConnection.isConnectionAvailable(this)) {
                Utils.getSurveyResponseCount(this);
            }
        }

        dlFollowSessionManager = new in.soldatia.dlone.dl_follow.controller.SessionManager(this);

    }

    /**
     * Read and write storage permissions, chosen by permissions() on API 28 and below.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Read-only storage permission, chosen for API 29 through 32.
     */
    public static String[] storge_permissionQ = {

            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Per-media-type read permissions, chosen from API 33 (TIRAMISU) up.
     */
    public static String[] storge_permissions_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,

    };

    /**
     * Picks the permission set by SDK level. For example, API 30 is neither ≥ 33 nor ≤ 28, so it
     * gets storge_permissionQ.
     */
    public static String[] permissions() {
        String p[];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            p = storge_permissions;
        } else {
            p = storge_permissionQ;
        }
        return p;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the store leaves the non-cancelable dialog on screen; this return keeps
        // it there without sending a second version request.
        if (updateDialog != null && updateDialog.isShowing())
            return;
        // Offline starts skip the version check and go straight to the countdown.
        if (CheckConnection.isConnectionAvailable(this))
             checkVersion();
        else
            goNext();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops onFinish from launching the next screen while this one is not visible; onResume
        // runs the whole flow again.
        if (timer != null)
            timer.cancel();
    }

    // API to check current version installed
    public void checkVersion() {
        String url = "http://api.mobileapp.example/mobile/getAppVersion/v1?versionCode=94";

        Log.e(TAG, " CHECK_VERSION URL " + url);

        // The server's verdict is read only from the isError flag in the response body.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG, " CHECK VERSION Response " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an explicit isError of true blocks the user. A missing flag, like a
                    // false one, continues normally.
                    if (jsonObject.has("isError") && (jsonObject.getBoolean("isError"))) {
                        createUpdateDialog();
                    } else {
                        goNext();
                    }
                } catch (JSONException e) {
                    // Parse failures and network errors both call goNext, so an unreachable or
                    // malformed server never leaves the user stuck on the splash screen.
                    e.printStackTrace();
                    goNext();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                goNext();
            }
        });
        // A 30000 ms timeout with no retries, so goNext runs after at most about 30 s of waiting.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void goNext() {
        // A response can arrive after onStop; this guard keeps a countdown from starting then. The
        // next onResume sends a fresh request.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            return;
        if (timer != null)
            timer.cancel();
        // Runs for 3000 ms in total. onTick fires about every 1000 ms but does nothing; only
        // onFinish acts.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // TextUtils.isEmpty treats null and "" alike; either one sends the user to
                // language selection.
                if (TextUtils.isEmpty(sessionManager.getSessionToken())) {
                    startActivity(new Intent(SplashActivity.this, SelectLanguageActivity.class));
                } else {
                    // Restores the saved language content into AppController before the next
                    // screen reads any strings.
                    AppController.getInstance().setLanguageContent(sessionManager.getLanguageContent());

                    if (sessionManager.getRole().equalsIgnoreCase("FARMER"))
                        startActivity(new Intent(SplashActivity.this, FarmSplashActivity.class));
                    else {
                        // The pattern ends with a space, and the result is compared with the
                        // stored value from getTimer. The village and couple counts reset whenever
                        // that stored value is empty or differs from this string.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
                        String date = formatter.format(new Date());
                        try {
                            formatter.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String prevDate = sessionManager.getTimer();
                        if (prevDate.isEmpty()) {
                            sessionManager.setVillageCount(0);
                            sessionManager.setCoupleCount(0);
                            sessionManager.setTimer();
                        } else {
                            if (!prevDate.equalsIgnoreCase(date)) {
                                sessionManager.setVillageCount(0);
                                sessionManager.setCoupleCount(0);
                                sessionManager.setTimer();
                            }
                        }

                        // Unlike the two date-gated counts, these five counters reset on every
                        // splash pass for logged-in users who are not farmers.
                        sessionManager.setHouseholdApiCount(0);
                        sessionManager.setSurveyApiCount(0);
                        sessionManager.setCommunityDataCount(0);
                        sessionManager.setStoreVisitCount(0);
                        sessionManager.setCommunityApiCount(0);

                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    }
                }
                // Runs after every route, so pressing back on the next screen never returns to the
                // splash.
                finish();
            }
        };
        timer.start();
    }

    /**
     * Creates a dialog to update the app
     */
    private void createUpdateDialog() {

        // Stops a repeated error response from stacking a second dialog on top of the first.
        if (updateDialog != null && updateDialog.isShowing())
            return;
        Dialog dialog = new Dialog(this);
        updateDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it. Nothing in this class dismisses it, so the prompt
        // stays until the user leaves the app.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.newcustom_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvName = dialog.findViewById(R.id.tvUpdate);
        tvName.setText("New Update Available");
        TextView tvDetails = dialog.findViewById(R.id.tvDetails);
        tvDetails.setText("Please Download latest Version from Google Play store");
        Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
        dialog.show();
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market scheme opens the Play Store app. If no activity can handle it,
                    // ActivityNotFoundException falls through to the web page for the same package
                    // id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }
}
