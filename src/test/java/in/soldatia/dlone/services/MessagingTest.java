/*
 * Tests the app's push-message service by creating it as Android would and calling
 * onMessageReceived and onNewToken directly. It then checks the posted notification, the session
 * and the stub backend. setUp sends Robolectric's log to standard output and starts the backend,
 * WorkManager and a fresh database. No user is logged in until a test logs in itself, which is
 * what the token test depends on.
 */
package in.soldatia.dlone.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import in.soldatia.dlone.TestBackend;
import in.soldatia.dlone.activity.SplashActivity;
import in.soldatia.dlone.controller.SessionManager;
import stubbackend.StubBackend;

/** Push messages (services/MyFirebaseMessagingService): a data message, a new token. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private StubBackend backend;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // Prints the service's log lines in the test output.
        ShadowLog.stream = System.out;
        context = RuntimeEnvironment.getApplication();
        backend = TestBackend.start();
        TestBackend.startWorkManager(context);
        TestBackend.freshDatabase(context);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The app's messaging service as Android creates it for Firebase. Firebase's own delivery (its
     * receiver and intent handling) can't run here: it needs com.google.firebase.encoders, which
     * firebase-messaging 20.1.5 names and the local repository does not hold; so the test makes the
     * calls that delivery ends in.
     */
    private MyFirebaseMessagingService service() {
        // The bind intent carries the messaging event action and this package, the same pair the
        // service is reached by.
        Intent bind = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        return Robolectric.buildService(MyFirebaseMessagingService.class, bind).create().get();
    }

    private static String pngDataUrl() {
        Bitmap picture = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        // One opaque colour fill. The picture only has to be a valid image for the notification to
        // load.
        picture.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 doesn't change the bytes.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, so no line breaks land inside the data URL.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void aDataMessageShowsItsNotificationWhichOpensSplash() throws Exception {
        Bundle message = new Bundle();   // a data message as it arrives: sender, id and the data pairs
        message.putString("from", "1234567890");
        message.putString("google.message_id", "0:1702730000000000%abc");
        message.putString("title", "Training on Monday");
        message.putString("body", "Bring the household register");
        message.putString("image", pngDataUrl());
        // The bundle becomes the message, and the service reads the title, body and image from its
        // data pairs.
        service().onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification may be posted after the image is loaded, so the test waits for it
        // instead of checking at once.
        TestBackend.waitFor(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Training on Monday", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bring the household register", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));   // posted on the channel the app made
        // The content intent's saved intent shows which screen a tap on the notification opens.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsKeptAndPostedOnlyOnceLoggedIn() throws Exception {
        // Before login the token is only kept in the session.
        service().onNewToken("fcm-before-login");
        SessionManager session = new SessionManager(context);
        assertEquals("fcm-before-login", session.getFcmToken());

        TestBackend.logIn(context, backend);
        service().onNewToken("fcm-after-login");
        // The test waits for at least one record and then asserts exactly one. That shows the
        // token from before login was never posted and the later one was posted once.
        TestBackend.waitFor(() -> backend.records("fcmTokens").size() > 0);
        assertEquals(1, backend.records("fcmTokens").size());
        assertEquals("fcm-after-login", backend.records("fcmTokens").get(0).get("token").getAsString());
    }
}
