package in.soldatia.dlone.controller;

import com.google.android.gms.analytics.Tracker;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.mongodb.stitch.android.core.StitchAppClient;
import com.squareup.picasso.Picasso;
import com.mongodb.stitch.android.services.mongodb.remote.RemoteMongoCollection;

import org.bson.Document;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The application: owns the Volley request queue and the language texts that every screen reads
 * by key.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * System property naming the backend that every request goes to, e.g. "http://127.0.0.1:8080".
     * Unset, requests go to the address the code names.
     */
    public static final String API_BASE_PROPERTY = "dlone.api.base";

    private Tracker tracker;

    /**
     * The PayU merchant key the payment screens hand the checkout. None is set here: the checkout is a stand-in
     * that answers unpaid.
     */
    public static final String MERCHANT_KEY = "";

    public static int APP_MODE = Constants.PRODUCTION;
    public static HashMap<String, String> languageHashMap = new HashMap<>();
    public static SessionManager sessionManager;
    /** The MongoDB Stitch client the sync workers copy their uploads to (a stand-in: see stubs/). */
    public static StitchAppClient stitchClient;

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sessionManager = new SessionManager(this);
        stitchClient = new StitchAppClient();
        // The uploads' TransferUtility reads its bucket from this client's configuration
        // (res/raw/awsconfiguration.json), and pauses and resumes with the network through this handler.
        TransferNetworkLossHandler.getInstance(getApplicationContext());
        AWSMobileClient.getInstance().initialize(getApplicationContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails result) {
                Log.i(TAG, "AWS client: " + result.getUserState());
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "AWS client not initialised", e);
            }
        });
        // Picasso's images come through the same setting as every other request.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(request -> request.uri == null
                    ? request : request.buildUpon().setUri(Uri.parse(rewriteUrl(request.uri.toString()))).build()).build());
        } catch (IllegalStateException alreadySet) {
            Log.i(TAG, "Picasso kept from the process's earlier start");
        }
        // Login and language screens read the texts before any language is chosen.
        setLanguageContent(sessionManager.getLanguageContent());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /** The app's analytics tracker (the attendance screens report their screen views to it), made once. */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public static HashMap<String, String> getLanguageHashMap() {
        return languageHashMap;
    }

    /**
     * Loads assets/&lt;fileName&gt;, one "Key=Value" a line, in place of the current texts.
     */
    public void setLanguageContent(String fileName) {
        HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int split = line.indexOf('=');
                if (split > 0) {
                    map.put(line.substring(0, split), line.substring(split + 1));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Language file " + fileName + " not read", e);
            return;
        }
        languageHashMap = map;
    }

    /**
     * Points a URL at the backend the setting names, keeping its path and query.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    public static RemoteMongoCollection<Document> getMongoCollection() {
        return stitchClient.getCollection("dlone");
    }

    /**
     * Points an S3 client at the backend the setting names (path-style: bucket first in the path).
     * Unset, it talks to S3 itself.
     */
    public static void useBackend(AmazonS3Client s3) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (!TextUtils.isEmpty(base)) {
            s3.setEndpoint(base);
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(AppController::rewriteUrl));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
