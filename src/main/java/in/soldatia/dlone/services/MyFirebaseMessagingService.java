/*
 * Receives Firebase Cloud Messaging callbacks and acts on two of them. For a data message it loads
 * the payload's image with Glide, and only when the bitmap arrives does it post a big-picture
 * notification that opens SplashActivity. For a new registration token it stores the token through
 * SessionManager, and when a session token exists it POSTs the token through AppController's
 * Volley queue. The sessionManager field is set in onNewToken and read later by the request's
 * header callback, so the order of those steps matters.
 */
package in.soldatia.dlone.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.SplashActivity;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Assigned in onNewToken; the getHeaders override of the token request reads it when Volley
     * sends, so it must be set before that request is queued.
     */
    SessionManager sessionManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data and notification checks are independent, so a message carrying both parts takes
        // both branches.
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Title and body are passed on as given; the notification appears later from Glide's
            // callback, after this method has returned.
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Loads the image of the payload in the background and then
            // shows a notification with it
            getBitmapAsyncAndDoWork(
                    getApplicationContext(),
                    remoteMessage.getData().get("image").toString(),
                    remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification part is only logged here, so a message with no data payload shows
            // nothing from this method.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    /*
      Get Bitmap from URL and do work on it asynchronously
     */

    public static void getBitmapAsyncAndDoWork(final Context context, final String url, final String title, final String body) {
        // A one-element array lets the anonymous callback write to a variable that must be
        // effectively final; the bitmap is handed on at once.
        final Bitmap[] bitmap = {null};

        // Passing the application context ties the load to the app's lifetime rather than to an
        // activity; CustomTarget receives the decoded Bitmap.
        Glide.with(context).asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Show the notification with the loaded bitmap
                        bitmap[0] = resource;
                        // Runs only when the load succeeds; onLoadFailed is not overridden, so a
                        // failed image load posts no notification.
                        displayImageNotification(context, bitmap[0], title, body);
                    }

                    // No reference to the bitmap is kept after the notification is built, so there
                    // is nothing to release here.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

    }

    /*
      Builds and shows a notification with the given bitmap as big picture
     */

    private static void displayImageNotification(Context context, Bitmap bitmap, String title, String body) {

        Intent intent = new Intent(context, SplashActivity.class);
        // Tapping starts SplashActivity. FLAG_IMMUTABLE is required for PendingIntents from
        // Android 12, and request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
        // every such notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From Android 8.0 the channel id given here decides which channel the notification is
        // posted to; builder priority only matters below that version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
        // setPriority is called twice, and the later PRIORITY_HIGH is the value kept;
        // BigPictureStyle shows the bitmap when the notification is expanded.
        builder.setContentTitle(title)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_note_icon)
                .setPriority(NotificationManager.IMPORTANCE_NONE)
                .setColor(context.getColor(R.color.colorAccent))
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating a channel whose id already exists does not
        // reset its settings, so calling this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(0, builder.build());
    }


    /**
     * Called when FCM issues a new registration token. The token is saved locally first, so it is
     * kept even with no logged-in session; the server is told only when a session token is
     * present.
     */
    @Override
    public void onNewToken(final String token) {
        sessionManager = new SessionManager(getApplicationContext());
        Log.e(TAG, "Refreshed token: " + token);
        sessionManager.setFcmToken(token);
        if (!TextUtils.isEmpty(sessionManager.getSessionToken())) {
            // hit api to update token on server here.
            try {
                updateTokenRequest(token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the body {"token": token}; a JSONException from put goes to the caller, which prints
     * it.
     */
    private void updateTokenRequest(String token) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("token", token);

        Log.e(TAG, "update token params " + params);
        JsonObjectRequest updateTokenRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.service.example/mobile/updateFirebaseToken/v1", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "Token updated res " + response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {


            // Headers are built each time Volley asks for them, so they hold the session values at
            // send time: "JWT " plus the session token, the language id as a string, the selected
            // language and the local IP address.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("language", sessionManager.getSelectedLanguage());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG, "update token headers " + headers.keySet());
                return headers;
            }
        };
        // Uses a 30-second timeout with zero retries and no backoff, so a failed or timed-out
        // request is only logged while the token stays stored locally.
        updateTokenRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
        AppController.getInstance().addToRequestQueue(updateTokenRequest);
    }
}
