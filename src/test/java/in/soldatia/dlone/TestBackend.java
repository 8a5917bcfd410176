package in.soldatia.dlone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;


import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.survey.storage.AppDatabase;
import stubbackend.StubBackend;

/** Test helpers: the stand-in backend behind the app's setting, a session as login leaves it, waiting. */
public final class TestBackend {

    private TestBackend() {}

    /**
     * Starts the stand-in backend and points the app at it; also starts Picasso's and Firebase's providers as the manifest
     * declares it (Robolectric runs no content provider on its own).
     */
    public static StubBackend start() throws IOException {
        Robolectric.setupContentProvider(PicassoProvider.class, "in.soldatia.dlone.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "in.soldatia.dlone.firebaseinitprovider");
        try {   // Robolectric keeps statics between tests
            // FileProvider's roots, while each test gets new folders
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // the receivers an earlier test's screens registered (a menu sheet waiting to log out, say)
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // a snackbar an earlier test left showing (its timeout gone with that test's looper) would hold back this test's
            Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());   // as on a device: DCIM lies in the shared storage
        StubBackend backend = StubBackend.start();
        System.setProperty(AppController.API_BASE_PROPERTY, backend.baseUrl());
        return backend;
    }

    /**
     * Starts WorkManager as the manifest's initializer does (Robolectric runs no content provider, and
     * keeps statics between tests, so the previous test's instance is dropped first), on a device
     * whose network is up and validated (WorkManager's CONNECTED constraint asks for both).
     */
    public static void startWorkManager(Context context) throws ReflectiveOperationException {
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(context, new Configuration.Builder().build());
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Logs the seeded user in at the backend and stores the session fields LoginActivity stores. */
    public static SessionManager logIn(Context context, StubBackend backend) throws Exception {
        JSONObject body = new JSONObject()
                .put("inputId", StubBackend.USER_INPUT_ID)
                .put("password", StubBackend.USER_PASSWORD)
                .put("saasName", StubBackend.USER_SAAS_NAME)
                .put("versionName", "1.35.06").put("versionCode", 94);
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/mobile/appLogin/v1").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject data;
        try (InputStream in = connection.getInputStream()) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
        SessionManager session = new SessionManager(context);
        session.setFirstName(data.getString("firstName"));
        session.setLastName(data.getString("lastName"));
        session.setUniqueId(data.getString("uniqueId"));
        session.setEmailId(data.getString("email"));
        session.setSessionToken(data.getString("token"));
        session.setUserId(data.getLong("userId"));
        session.setSaasId(data.getLong("saasId"));
        session.setSaasName(data.getString("saasName"));
        session.setWorkforceId(data.getLong("wfId"));
        session.setRole(data.getString("wfType"));
        session.setWorkforoceCode(data.getString("wfCode"));
        return session;
    }

    /**
     * Drops the database instance a previous test opened (Robolectric keeps statics between tests
     * but gives each test a fresh data folder), so AppDatabase.getDatabase opens this test's one.
     */
    public static AppDatabase freshDatabase(Context context) throws ReflectiveOperationException {
        for (Class<?> database : new Class<?>[] {AppDatabase.class, in.soldatia.dlone.dl_follow.storage.AppDatabase.class}) {
            Field instance = database.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return AppDatabase.getDatabase(context);
    }

    /**
     * The file a capture intent asks the camera app to write. Its output is a content Uri of the app's FileProvider, as
     * another app must be handed one on Android 7 and later; res/xml/file_paths.xml names DCIM/DLONE "dlone" and the
     * shared storage "storage".
     */
    public static File cameraOutput(Intent camera) {
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://in.soldatia.dlone.fileprovider", output.getScheme() + "://" + output.getAuthority());
        String root = output.getPathSegments().get(0);
        File folder = "dlone".equals(root) ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLONE")
                : Environment.getExternalStorageDirectory();
        return new File(folder, output.getPath().substring(root.length() + 2));
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
