/*
 * Opens several screens directly with Robolectric against a local backend: the profile, map
 * search, health card, web form, embedded app and data sync screens. The test feeds them what a
 * device would supply: camera and gallery results, map callbacks, geocoder answers, media store
 * rows and DownloadManager broadcasts. setUp gives the package the Play services version metadata
 * and clears a static flag so the maps code reads it again. It then starts the backend,
 * WorkManager, a fresh database and a login, and stores set id 1. Map, PlaceSearch and
 * MediaStoreHost take the place of the maps SDK, the geocoder and the media provider. Each test
 * waits on the main looper, then checks the session, the database and the backend's records.
 */
package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.gson.JsonObject;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.community.models.CommunityAttendanceData;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.FileUtils;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.embedded_apps.activity.AppListActivity;
import in.soldatia.dlone.embedded_apps.activity.WebViewActivity;
import in.soldatia.dlone.household.models.HouseHoldModel;
import in.soldatia.dlone.hr_policies.activity.MapSearchActivity;
import in.soldatia.dlone.models.Modules;
import in.soldatia.dlone.storage.OfflineStorage;
import in.soldatia.dlone.survey.storage.AppDatabase;
import in.soldatia.dlone.survey.storage.SurveyResponseEntity;
import in.soldatia.dlone.survey.storage.SurveyResponseWorker;
import in.soldatia.dlone.survey.storage.Utils;
import in.soldatia.dlone.sync.SyncActivity;
import in.soldatia.dlone.training_attendance.models.TrainingAttendanceData;
import stubbackend.StubBackend;

/**
 * The start's own screens, opened as the menu and Home open them: the profile (J7: photo by camera or gallery,
 * address from the map), the health card (J8), the web forms (J9), the embedded apps (J10), data sync (J11) and
 * the downloads it logs (J14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileAndSyncTest {

    /**
     * Assigned anew in setUp for every test; the backend is stopped in tearDown.
     */
    private StubBackend backend;
    private Application context;
    private AppDatabase db;
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the Play services version the maps library checks for (its library manifest is not merged)
        Bundle gms = new Bundle();
        gms.putInt("com.google.android.gms.version", 12451000);
        // Writes straight into the package info Robolectric keeps, replacing any metadata Bundle
        // already there.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = gms;
        Field read = Class.forName("com.google.android.gms.common.internal.zzag").getDeclaredField("zzb");
        read.setAccessible(true);   // Play services reads it once a process: forget an earlier test's read
        read.setBoolean(null, false);
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        // db is the survey AppDatabase that freshDatabase returns, opened in this test's own data
        // folder.
        db = TestBackend.freshDatabase(context);
        session = TestBackend.logIn(context, backend);
        // Set id 1 is stored directly, so these screens run without the set sheet Home would show.
        session.setSetId(1L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog on screen (the tap reaches its listener through the main looper). */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling delivers the button's work before the caller looks for a started intent or a
        // finished screen.
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started for a result, past the permission requests. */
    private static Intent nextStarted(Activity activity) {
        Intent intent;
        // Permission requests are recorded as activities started for a result, so they are
        // skipped. If the queue runs empty, the shadow returns null and reading .intent throws
        // NullPointerException.
        do intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** A JPEG where the camera app writes it. */
    private static void photo(String path) throws Exception {
        // A 64 by 48 bitmap filled with one opaque colour, written as JPEG at quality 90, so the
        // file is a real decodable image rather than empty bytes.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The map the maps SDK hands onMapReady (the SDK is not on this device): it keeps the marker click
     * listener the screen sets, and clicking calls it as a tap on a marker does.
     */
    private static final class Map {
        /**
         * Stays null until the screen calls setOnMarkerClickListener; tapMarker before that throws
         * NullPointerException.
         */
        Object markerClick;
        /**
         * GoogleMap wraps its delegate interface. The proxy records only the marker listener and
         * answers every other call with null, or with false or zero for primitive returns.
         */
        final GoogleMap googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, (method, args) -> {
            if (method.getName().equals("setOnMarkerClickListener")) markerClick = args[0];
            return null;
        }));

        Map() {
            // Hands CameraUpdateFactory.zza a proxied ICameraUpdateFactoryDelegate. Every call on
            // it returns ObjectWrapper.wrap of its argument array, so calls through that delegate
            // get a non-null result.
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (method, args) -> ObjectWrapper.wrap(args)));
        }

        void tapMarker() throws Exception {
            // zzx is loaded by name. Every public method of the listener that takes exactly one
            // parameter of that type is invoked, each with a proxy whose calls answer null, false
            // or zero.
            Class<?> marker = Class.forName("com.google.android.gms.internal.maps.zzx");
            for (Method m : markerClick.getClass().getMethods())
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == marker) {
                    // The method is public but the listener's class may not be, and reflective
                    // calls through a non-public class fail without this.
                    m.setAccessible(true);
                    m.invoke(markerClick, proxy(marker, (method, args) -> null));
                }
        }

        /**
         * Like InvocationHandler without the proxy argument, and allowed to throw checked
         * exceptions.
         */
        interface Answer {
            Object answer(Method method, Object[] args) throws Exception;
        }

        @SuppressWarnings("unchecked")
        static <T> T proxy(Class<T> type, Answer answer) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
                // Methods declared on Object, such as equals, hashCode and toString, go to the
                // Answer instance, so the proxy keeps working identity methods.
                if (method.getDeclaringClass() == Object.class) return method.invoke(answer, args);
                Object value = answer.answer(method, args);
                // A dynamic proxy that returns null for a primitive return type throws
                // NullPointerException, so null answers become false for boolean returns and the
                // Integer 0 for other non-void primitives.
                if (value == null && method.getReturnType() == boolean.class) return false;
                if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) return 0;
                return value;
            });
        }
    }

    /** The device's geocoder (a platform service Robolectric does not answer synchronously): one place per name. */
    @Implements(Geocoder.class)
    public static class PlaceSearch {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address place = new Address(Locale.ENGLISH);
            place.setAddressLine(0, "Wagholi, Pune, Maharashtra 412207, India");
            place.setLatitude(18.58);
            place.setLongitude(73.98);
            return List.of(place);
        }
    }

    @Test
    @Config(shadows = PlaceSearch.class)
    public void aCameraPhotoIsUploadedAndSavedAndTheMapAddressIsSet() throws Exception {
        Utils.getAWSData(context);   // the upload credentials, as Home fetches them
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        shadowOf(profile).grantPermissions(Manifest.permission.CAMERA);   // the user allows the camera
        assertEquals("Asha Patil", text(profile, R.id.name));
        // The photo dialog comes up; its positive button is taken here for the camera, while the
        // gallery test takes the negative one.
        profile.findViewById(R.id.user_image).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent capture = nextStarted(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // cameraOutput turns the FileProvider content Uri back into a file, so the JPEG is written
        // where the screen will read it.
        String path = TestBackend.cameraOutput(capture).getPath();
        photo(path);
        // No data intent is passed; the only output is the file written at the EXTRA_OUTPUT
        // location.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);

        String name = new File(path).getName();
        // The expected URL is the bucket folder followed by the capture file's own name, so the
        // name chosen for the capture must reach the upload unchanged.
        String url = "https://s3.amazonaws.com/media-store-sample/Production/" + name;
        TestBackend.waitFor(() -> url.equals(session.getUserPic()));
        // The backend's workforce record for wfId 101 is the logged-in user's, and its profilePic
        // must hold the URL the session stores.
        JsonObject stored = backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals("101")).findFirst().get();
        assertEquals(url, stored.get("profilePic").getAsString());
        // The file must be logged by name and then marked synced; the null check keeps the second
        // call from throwing while the row is still missing.
        TestBackend.waitFor(() -> db.offlineStorageDao().getOfflineStorageByName(name) != null
                && db.offlineStorageDao().getOfflineStorageByName(name).isSyncedStatus());
        // The first stored object's key must be the capture name under the Production/ prefix.
        assertEquals("Production/" + name, backend.records("s3objects").get(0).get("key").getAsString());

        // the address: the map screen, a searched place, its marker tapped and confirmed
        profile.findViewById(R.id.setAddress).performClick();
        Intent mapIntent = nextStarted(profile);
        // The map screen is built from the exact intent the profile started, so it gets the same
        // extras as in the real flow.
        MapSearchActivity mapScreen = Robolectric.buildActivity(MapSearchActivity.class, mapIntent).setup().get();
        Map map = new Map();
        // onMapReady is called by hand with the proxied map, since no maps service is present to
        // deliver it.
        mapScreen.onMapReady(map.googleMap);
        ((SearchView) mapScreen.findViewById(R.id.idSearchView)).setQuery("Wagholi", true);
        // Invokes the listener the screen registered, as a tap on the searched place's marker
        // does.
        map.tapMarker();
        // The confirmation dialog's positive button is what sets the result and finishes the map
        // screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(mapScreen::isFinishing);
        // Delivers the map screen's result to the profile with the intent it was started with, as
        // the system does on return.
        shadowOf(profile).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(mapScreen).getResultIntent());
        String address = "WagholiWagholi, Pune, Maharashtra 412207, India";   // the screen joins query and address line
        assertEquals(address, text(profile, R.id.language));
        // The same joined text must reach the view, the session and the backend's workforce
        // record.
        assertEquals(address, session.getGeoloc());
        assertEquals(address, backend.records("workforces").stream()
                .filter(w -> w.get("wfId").getAsString().equals("101")).findFirst().get().get("geoLocation").getAsString());
    }

    /** The device's media store, which the gallery's picks come from: one picture, with its name, size and path. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets the file
         * before any query.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection and selection and always returns one row: the file's
            // name, its size in bytes and its path.
            MatrixCursor row = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA});
            row.addRow(new Object[] {picture.getName(), picture.length(), picture.getPath()});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods change nothing; the screens under test only read from this
            // provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGalleryPhotoIsUploadedUnderItsOwnExtensionAndSaved() throws Exception {
        Utils.getAWSData(context);
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        // Kept in the app's external files folder and named with the .jpeg extension, which the
        // upload is expected to keep.
        MediaStoreHost.picture = new File(context.getExternalFilesDir(null), "IMG_0042.jpeg");
        photo(MediaStoreHost.picture.getPath());
        Robolectric.setupContentProvider(MediaStoreHost.class, "media");
        Uri document = Uri.parse("content://media/external/images/media/42");   // as the gallery picker hands it back

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.user_image).performClick();
        // The negative button picks the gallery, which the screen requests with
        // ACTION_OPEN_DOCUMENT.
        answer(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The result carries only the document Uri; name, size and path come from MediaStoreHost's
        // query.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));

        // The wait checks that the stored URL ends in _101_G.jpeg, with 101 as the seed user's
        // wfId and .jpeg as the picked file's own extension rather than .jpg.
        TestBackend.waitFor(() -> session.getUserPic() != null && session.getUserPic().endsWith("_101_G.jpeg"));
        // The file name after the last slash is used to check both the full URL and the uploaded
        // object's key.
        String name = session.getUserPic().substring(session.getUserPic().lastIndexOf('/') + 1);
        assertEquals("https://s3.amazonaws.com/media-store-sample/Production/" + name, session.getUserPic());
        TestBackend.waitFor(() -> backend.records("s3objects").stream().anyMatch(o -> o.get("key").getAsString().equals("Production/" + name)));
    }

    /** The menu's intent for a module (GroupMenuAdapter passes the module's rights). */
    private Intent menuIntent(Class<?> screen, String module) {
        Modules modules = new Modules();
        modules.setName(module);
        modules.setDisplay(true);
        // Uses the same extra name, modulePermission, as the menu does, but sets only the module's
        // name and its display flag.
        return new Intent(context, screen).putExtra("modulePermission", modules);
    }

    /** A login of another seeded user, storing what login stores for these screens. */
    private void logInAs(String inputId) throws Exception {
        // Unlike TestBackend.logIn, this sends no version fields. It overwrites only the token,
        // the workforce id and code, and the mediclaim fields, so the names stored by setUp's
        // login stay.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/mobile/appLogin/v1").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("inputId", inputId).put("password", StubBackend.USER_PASSWORD)
                    .put("saasName", StubBackend.USER_SAAS_NAME).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            session.setSessionToken(data.getString("token"));
            session.setWorkforceId(data.getLong("wfId"));
            session.setWorkforoceCode(data.getString("wfCode"));
            session.setMediclaim(data.getString("mediclaim"));
            session.setMediclaimDescription(data.getString("descMediclaim"));
        }
    }

    @Test
    public void theHealthCardIsFetchedAndItsPdfDownloaded() throws Exception {
        MediclaimActivity card = Robolectric.buildActivity(MediclaimActivity.class,
                menuIntent(MediclaimActivity.class, "Health Card")).setup().get();
        // The card file is expected in the app's root folder as DL1001.pdf, the same code the sync
        // screen shows for the seed user.
        File pdf = new File(FileUtils.getRootDirPath(context), "DL1001.pdf");
        TestBackend.waitFor(pdf::exists);
        // The first wait only sees the file appear; this one lets the screen finish its loading
        // state before the text is read.
        TestBackend.waitFor(() -> card.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Family floater cover of Rs 2,00,000", text(card, R.id.desc_text));
        assertEquals(View.VISIBLE, card.findViewById(R.id.download).getVisibility());
        // ISO-8859-1 maps each byte to exactly one char, so binary PDF bytes are read without loss
        // and the header and text can be searched.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-") && content.contains("(Health card MC-2201)"));
    }

    @Test
    public void aWorkerWithoutAHealthCardIsToldNoDataFound() throws Exception {
        // Switches the session to another seeded user before the screen opens, so the card request
        // goes out with that user's token and code.
        logInAs("DL1002");
        MediclaimActivity card = Robolectric.buildActivity(MediclaimActivity.class,
                menuIntent(MediclaimActivity.class, "Mediclaim")).setup().get();
        // The toast comes after the reply arrives, so the test polls for it instead of checking
        // once after setup.
        TestBackend.waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, card.findViewById(R.id.download).getVisibility());
        assertEquals("", text(card, R.id.desc_text));
    }

    @Test
    public void eachWebFormOpensItsPortalPageForTheUser() {
        // Each pair is a form label and the path segment its portal URL is expected to use.
        for (String[] form : new String[][] {{"Registration", "submit"}, {"Payment", "pay"}, {"Claim Policy", "claim"}}) {
            // The label goes in twice: as the module in modulePermission and as the FORM_TYPE
            // extra.
            WebFormActivity screen = Robolectric.buildActivity(WebFormActivity.class, menuIntent(WebFormActivity.class, form[0])
                    .putExtra(Constants.FORM_TYPE, form[0])).setup().get();
            WebView page = screen.findViewById(R.id.webView);
            // Robolectric's WebView renders nothing, so the shadow's last loaded URL is what gets
            // checked.
            assertEquals("https://portal.example/partner-survey/" + form[1] + "/1", shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void theEmbeddedAppsAreListedAndOneOpensInTheWebView() throws Exception {
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class,
                menuIntent(AppListActivity.class, "Embedded Apps")).setup().get();
        RecyclerView rows = list.findViewById(R.id.app_list_view);
        // Rows are bound after the list reply, so the wait needs both the adapter and two children
        // before row 1 is read.
        TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("https://portal.example/training", ((TextView) rows.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The web view screen is built from the intent the row started, so the URL reaches it the
        // same way as on a device.
        WebViewActivity app = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("https://portal.example/training", shadowOf((WebView) app.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static String count(Activity activity, int id) {
        String label = text(activity, id);
        // Returns what follows the last "Not Synced Count : " marker, which is 19 characters long.
        // For a label ending in "Not Synced Count : 1 / 0" it yields "1 / 0". Without the marker,
        // lastIndexOf gives -1 and the substring starts at index 18.
        return label.substring(label.lastIndexOf("Not Synced Count : ") + "Not Synced Count : ".length());
    }

    @Test
    public void dataSyncCountsWhatIsUnsentAndEachButtonSendsIt() throws Exception {
        Utils.getAWSData(context);   // the upload credentials, as Home fetches them
        TestBackend.waitFor(() -> !session.getAWSKey().isEmpty());
        // what the screens left unsent: a household, a survey response, a photo, two attendances
        HouseHoldModel house = new HouseHoldModel();
        house.setHouseName("Kale House");
        house.setMobile("9811111111");
        // The single household is wrapped in a new ArrayList for insertHouseHold.
        db.offlineDataDao().insertHouseHold(new ArrayList<>(List.of(house)));
        SurveyResponseEntity response = new SurveyResponseEntity();
        response.setStartTime("2024-03-05 10:00:00");
        response.setEndTime("2024-03-05 10:05:00");
        response.setHashCode("H-501-KALE");
        response.setResponse("[{\"surveyId\": 501, \"subSurveyId\": 601, \"causesId\": 1, \"questionId\": 1, \"answer\": \"Yes\"}]");
        db.responseDao().insert(response);
        File photo = new File(context.getFilesDir(), "JPEG_20240305_100500_101_C_.jpg");
        photo(photo.getPath());
        OfflineStorage file = new OfflineStorage();
        file.setFileName(photo.getName());
        file.setOfflinePath(photo.getPath());
        file.setFileType(2);
        // The file row holds both name and path, so the file sync can find the photo on disk.
        db.offlineStorageDao().insert(file);
        // Attendance rows hold their payload as JSON text with a null id.
        db.trainingAttendanceDao().insertTrainingAttendanceData(new TrainingAttendanceData(null, "{\"trnHdrId\": 7001, \"wfId\": 101}"));
        db.communityDao().insertCMAttendanceData(new CommunityAttendanceData(null, "{\"communityId\": 6001, \"internalBeneficiary\": []}"));

        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, menuIntent(SyncActivity.class, "Data Sync")).setup().get();
        // The label puts the logged-in user's name and workforce code on lines split by a blank
        // line.
        assertEquals("Username : Asha Patil\n\n WorkForce : DL1001", text(sync, R.id.user_name_workforce));
        // The household count reads "1 / 0", while the other four counts read a single 1.
        assertEquals("1 / 0", count(sync, R.id.house_hold_sync));
        for (int id : new int[] {R.id.survey_sync, R.id.file_sync, R.id.training_attendance_sync, R.id.community_attendance_sync})
            assertEquals("1", count(sync, id));

        // Every button, area sync included, is tapped before any wait, so all the sends are
        // already under way when the waits below check each record.
        for (int id : new int[] {R.id.house_hold_sync, R.id.survey_sync, R.id.file_sync, R.id.training_attendance_sync,
                R.id.community_attendance_sync, R.id.area_sync})
            sync.findViewById(id).performClick();
        TestBackend.waitFor(() -> backend.records("households").stream().anyMatch(h -> h.get("houseName").getAsString().equals("Kale House")));
        TestBackend.waitFor(() -> backend.records("surveyResponses").stream().anyMatch(r -> r.get("hashCode").getAsString().equals("H-501-KALE")));
        TestBackend.waitFor(() -> backend.records("s3objects").stream().anyMatch(o -> o.get("key").getAsString().equals("Production/" + photo.getName())));
        TestBackend.waitFor(() -> backend.records("trainingAttendance").size() == 1 && backend.records("communityAttendance").size() == 1);
        TestBackend.waitFor(() -> db.areaDao().getAllCountry().length > 0);
        assertFalse(sync.findViewById(R.id.area_sync).isEnabled());   // for 30 s
        // Last of all, the local survey and training attendance rows must be gone and no file row
        // may remain unsynced.
        TestBackend.waitFor(() -> db.responseDao().getAll().length == 0 && db.trainingAttendanceDao().getTrainingAttendanceData().isEmpty()
                && db.offlineStorageDao().getOfflineDataBySyncState(false).length == 0);
    }

    @Test
    public void offlineEverySyncButtonSaysSoAndSendsNothing() throws Exception {
        // An empty survey row gives the survey button something it could send, so an upload that
        // wrongly started would remove it.
        db.responseDao().insert(new SurveyResponseEntity());
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);   // no network
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, menuIntent(SyncActivity.class, "Data Sync")).setup().get();
        for (int id : new int[] {R.id.house_hold_sync, R.id.survey_sync, R.id.file_sync, R.id.training_attendance_sync,
                R.id.community_attendance_sync, R.id.area_sync}) {
            // Cleared before each tap, so a toast from the previous button cannot satisfy the next
            // check.
            ShadowToast.reset();
            sync.findViewById(id).performClick();
            assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        }
        // Offline, area sync stays enabled, the survey row remains, and no unique work named after
        // SurveyResponseWorker was enqueued.
        assertTrue(sync.findViewById(R.id.area_sync).isEnabled());
        assertEquals(1, db.responseDao().getAll().length);
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork(SurveyResponseWorker.class.getSimpleName()).get().isEmpty());
    }

    @Test
    public void aFinishedDownloadMarksItsFileAndOneTheAppDidNotLogIsLeftAlone() throws Exception {
        File document = new File(context.getFilesDir(), "DOC_20240305_1.pdf");   // where DownloadManager wrote it
        // 3 × 1024 = 3072 bytes, which is 3.0 when counted in units of 1024, the size the row is
        // expected to record.
        Files.write(document.toPath(), new byte[3 * 1024]);
        OfflineStorage download = new OfflineStorage();   // as the training material screen logs its download
        download.setFileName(document.getName());
        download.setOfflinePath(document.getPath());
        // Download id 77 is what the completion broadcast below matches this row by.
        download.setDownloadId(77L);
        db.offlineStorageDao().insert(download);

        // DownloadManager's broadcasts: the health card's share download first (not logged), then the logged one
        for (long id : new long[] {78L, 77L}) {
            // Id 78 matches no logged row, so that broadcast must change nothing and throw
            // nothing; id 77 then marks the logged file.
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Idling after each send delivers that broadcast to its receiver before the next one
            // goes out.
            ShadowLooper.idleMainLooper();
        }
        // The row is read back by file name to check the synced flag and the size the completed
        // download set.
        OfflineStorage marked = db.offlineStorageDao().getOfflineStorageByName(document.getName());
        assertTrue(marked.isSyncedStatus());
        assertEquals(3.0f, marked.getFileSize(), 0f);
    }
}
