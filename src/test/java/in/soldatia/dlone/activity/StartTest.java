/*
 * Robolectric tests drive the app's first screens (splash, language choice, login, welcome and
 * password reset) against a stub backend that is started fresh for each test. setUp starts the
 * backend, the work manager and an empty database and loads the English texts, so every test
 * begins logged out. Helpers build an activity, use TestBackend.waitFor until its views or started
 * activities change, fill fields and read field errors or snackbars. Each test then checks the
 * class of the next started activity, values kept by SessionManager and records held by the
 * backend.
 */
package in.soldatia.dlone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.soldatia.dlone.R;
import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.farm_module.activity.FarmDashboardActivity;
import in.soldatia.dlone.farm_module.activity.FarmSplashActivity;
import in.soldatia.dlone.hr_policies.WelcomeActivity;
import stubbackend.StubBackend;

/** The start: the version gate, the language, login and the password reset (J1-J4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // tall enough to lay every row out
public class StartTest {

    /**
     * Stub server whose records the tests seed with put and read back with records; tearDown stops
     * it, so each test gets a new one.
     */
    private StubBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // SessionManager instances built on this application context share one stored session, so
        // a new SessionManager(context) sees what an activity wrote.
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
        // English texts are set here because most assertions compare English messages; the
        // language test switches to Hindi through the screen itself.
        AppController.getInstance().setLanguageContent("english.txt");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the splash screen as the launcher starts it until it starts the next screen or 10 s pass. */
    private Intent splashNext() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.image2)).getDrawable());   // the splash picture
        // At most 40 passes: each sleeps 50 ms of real time for background work, then advances the
        // main looper by 500 ms, and the loop stops early once the splash has started an activity.
        for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which the update-dialog case relies on.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String snackbar(Activity activity) throws InterruptedException {
        // findViewById returns the first snackbar text it finds, so a second check must first
        // clear the earlier snackbar's id, as the login test does.
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void splashChecksTheVersionThenGoesToLanguageHomeOrTheFarm() throws Exception {
        // With a fresh database and nobody logged in, the splash goes to language selection; after
        // a login it goes to Home, and with the role FARMER to the farm splash.
        assertEquals(SelectLanguageActivity.class.getName(), splashNext().getComponent().getClassName());

        SessionManager session = TestBackend.logIn(context, backend);
        assertEquals(HomeActivity.class.getName(), splashNext().getComponent().getClassName());
        session.setRole("FARMER");
        assertEquals(FarmSplashActivity.class.getName(), splashNext().getComponent().getClassName());

        // A version record with minVersionCode 95 above its versionCode 94 makes the splash show
        // the update dialog and start no screen, so splashNext returns null after its 40 passes.
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 94);
        version.addProperty("minVersionCode", 95);
        backend.put("appVersion", "versionCode", version);
        assertNull(splashNext());   // the update dialog holds the app
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Update Available", ((TextView) dialog.findViewById(R.id.tvUpdate)).getText().toString());
        dialog.findViewById(R.id.btnUpdate).performClick();
        // The store intent is read from the application's shadow rather than from a splash
        // activity's shadow.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=in.soldatia.dlone", store.getDataString());
    }

    @Test
    public void choosingALanguageShowsItsTextsAndGoesOnToLogin() throws Exception {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_list);
        // Ready once the adapter is set and four language cells are laid out; the tall h2000dp
        // configuration lets every cell exist as a child view.
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);

        View hindi = null;
        // The Hindi cell is found by its label, not its position; if no label matches, hindi stays
        // null and performClick fails the test with a NullPointerException.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView button = grid.getChildAt(i).findViewById(R.id.toggle_button);
            if (button.getText().toString().equals("हिंदी")) hindi = button;
        }
        hindi.performClick();

        SessionManager session = new SessionManager(context);
        // A tap stores the content file and language id 2 in the session and redraws the screen's
        // texts in Hindi at once, before Continue is pressed.
        assertEquals("hindi.txt", session.getLanguageContent());
        assertEquals(Long.valueOf(2), session.getLanguageId());
        assertEquals("भाषा चुनें", ((TextView) activity.findViewById(R.id.select_language_text)).getText().toString());
        Button go = activity.findViewById(R.id.continue_btn);
        assertEquals("जारी रखें 'हिंदी'", go.getText().toString());
        go.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity login() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AutoCompleteTextView domain = activity.findViewById(R.id.domain);
        // The login screen counts as loaded once the domain field's adapter holds two entries; the
        // tests then pick position 0.
        TestBackend.waitFor(() -> domain.getAdapter() != null && domain.getAdapter().getCount() == 2);
        return activity;
    }

    private static void pickDomain(LoginActivity activity, int position) {
        AutoCompleteTextView domain = activity.findViewById(R.id.domain);
        domain.performClick();   // shows the list
        // Idling the main looper lets the popup open before its content is read.
        ShadowLooper.idleMainLooper();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // performItemClick with the row's view, position and id selects the entry as a tap would
        // and fills the field, here with the first domain.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int layout) {
        // Returns null when the layout shows no error.
        return ((TextInputLayout) activity.findViewById(layout)).getError();
    }

    @Test
    public void loginChecksItsFieldsInOrderAndRefusesAWrongPassword() throws Exception {
        LoginActivity activity = login();
        View login = activity.findViewById(R.id.login);

        // Each click with one more input filled exposes the next check, proving the order: user
        // ID, password, domain, then the terms box.
        login.performClick();
        assertEquals("Please enter your user ID", error(activity, R.id.input_id_layout));
        type(activity, R.id.input_id, StubBackend.USER_INPUT_ID);
        login.performClick();
        assertEquals("Please enter your password", error(activity, R.id.password_layout));
        type(activity, R.id.password, "wrong-password");
        login.performClick();
        assertEquals("Please enter the domain", error(activity, R.id.domain_layout));
        pickDomain(activity, 0);
        assertEquals("Soldatia", ((TextView) activity.findViewById(R.id.domain)).getText().toString());
        login.performClick();
        assertEquals("Please accept the terms and conditions", snackbar(activity));

        ((CheckBox) activity.findViewById(R.id.terms)).setChecked(true);
        // Taking the id off the old snackbar makes snackbar() wait for the new one instead of
        // reading the stale text again.
        activity.findViewById(com.google.android.material.R.id.snackbar_text).setId(View.NO_ID);
        login.performClick();
        assertEquals("Invalid login id, password or domain", snackbar(activity));
        // A refused login leaves the session token as an empty string.
        assertEquals("", new SessionManager(context).getSessionToken());
    }

    @Test
    public void loginReachesTheWelcomeScreenAndHomeOrTheFarmerDashboard() throws Exception {
        // The record is for userId 2, not for the user who logs in below.
        JsonObject sunilIn = new JsonObject();   // another user has punched in since Asha punched out
        sunilIn.addProperty("userId", 2);
        sunilIn.addProperty("type", 0);
        sunilIn.addProperty("time", "2024-03-06 09:00:00");
        backend.put("attendance", "attendanceId", sunilIn);
        LoginActivity activity = login();
        type(activity, R.id.input_id, StubBackend.USER_INPUT_ID);
        type(activity, R.id.password, StubBackend.USER_PASSWORD);
        pickDomain(activity, 0);
        ((CheckBox) activity.findViewById(R.id.terms)).setChecked(true);
        activity.findViewById(R.id.login).performClick();
        // The login result arrives later, so the test waits until some activity has been started.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        SessionManager session = new SessionManager(context);
        // The login response fills the session: a non-empty token, the role DLE and a mediclaim
        // file path.
        assertFalse(session.getSessionToken().isEmpty());
        assertEquals("DLE", session.getRole());
        assertTrue(session.getMediclaim().endsWith("/MC-2201.pdf"));
        // Her own last punch at the backend is a punch out: the attendance session asks for a punch in.
        assertEquals(0, new in.soldatia.dlone.dl_follow.controller.SessionManager(context).getAttendanceType());

        // Building WelcomeActivity from the captured intent passes it whatever extras the login
        // put there.
        WelcomeActivity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertEquals("Dear Asha Patil", ((TextView) welcomeScreen.findViewById(R.id.name)).getText().toString());
        welcomeScreen.findViewById(R.id.start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(welcomeScreen).getNextStartedActivity().getComponent().getClassName());

        // Empties the application-wide queue of started activities before the second login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the welcome screen's permission prompt
        LoginActivity farmer = login();
        type(farmer, R.id.input_id, "FM2001");
        type(farmer, R.id.password, "farm@123");
        pickDomain(farmer, 0);
        ((CheckBox) farmer.findViewById(R.id.terms)).setChecked(true);
        farmer.findViewById(R.id.login).performClick();
        TestBackend.waitFor(() -> shadowOf(farmer).peekNextStartedActivity() != null);
        Intent farm = shadowOf(farmer).getNextStartedActivity();
        assertEquals(FarmDashboardActivity.class.getName(), farm.getComponent().getClassName());
        // Blanking the credentials first means the wait below passes only once the dashboard has
        // fetched new ones.
        new SessionManager(context).setAwsCred("", "");
        // setup runs the dashboard's create, start and resume, which starts the credential
        // request.
        Robolectric.buildActivity(FarmDashboardActivity.class, farm).setup();   // the farmer gets upload credentials
        TestBackend.waitFor(() -> !new SessionManager(context).getAWSKey().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedOtp() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Send with an empty user ID shows the field error and sends nothing.
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please enter your user ID", error(activity, R.id.input_id_layout));
        type(activity, R.id.input_id, StubBackend.USER_INPUT_ID);
        activity.findViewById(R.id.send).performClick();
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        // After a valid user ID the flipper moves to child 1, the OTP and new-password form, once
        // the backend has answered.
        TestBackend.waitFor(() -> flipper.getDisplayedChild() == 1);

        View submit = activity.findViewById(R.id.submit);
        submit.performClick();
        assertEquals("Please enter the OTP", error(activity, R.id.otp_layout));
        // Uses the OTP the backend issued, taken from the first record of its otps collection.
        String otp = backend.records("otps").get(0).get("otp").getAsString();
        type(activity, R.id.otp, otp);
        type(activity, R.id.new_password, "new@456");
        // A confirmation differing by one character triggers the mismatch error before the
        // successful submit.
        type(activity, R.id.confirm_password, "new@457");
        submit.performClick();
        assertEquals("Passwords do not match", error(activity, R.id.confirm_password_layout));
        type(activity, R.id.confirm_password, "new@456");
        submit.performClick();
        // A successful reset finishes the activity, shows a toast, stores the new password on the
        // first user record and removes the used OTP record.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("Password has been changed", ShadowToast.getTextOfLatestToast());
        assertEquals("new@456", backend.records("users").get(0).get("password").getAsString());
        assertTrue(backend.records("otps").isEmpty());
    }
}
