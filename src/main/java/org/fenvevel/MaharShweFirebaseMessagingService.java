/*
 * Turns incoming push messages into notifications that open on tap. onMessageReceived builds a
 * notification block from the raw bundle when none arrived and gathers the data map. It takes
 * title and body from the notification first and from the data second, and drops any message whose
 * body is blank. showNotification posts on one high-importance channel; a tap opens MainActivity
 * with the message's http or https URL, or else falls back to the launch intent.
 */
package org.fenvevel;

import pushdata.NotificationPayload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

import compat.BigTextStyle;
import compat.NotificationBuilder;

public class MaharShweFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "maharshwe_updates";
    private static final String CHANNEL_NAME = "MaharShwe VPN Updates";
    /**
     * Extra key under which MainActivity receives the checked URL.
     */
    private static final String EXTRA_NOTIFICATION_URL = "maharshwe_notification_url";

    /**
     * Returns null for a null or blank URL, and for any scheme other than http or https, so the
     * caller falls back; for example a URL with the ftp scheme is refused, and surrounding spaces
     * are trimmed first.
     */
    private Intent createNotificationIntent(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }

        Uri target = Uri.parse(url.trim());
        String scheme = target.getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return null;
        }

        Intent intent = new Intent();
        // Targets MainActivity by class name inside this package, which keeps the intent explicit.
        intent.setClassName(getPackageName(), getPackageName() + ".MainActivity");
        intent.putExtra(EXTRA_NOTIFICATION_URL, target.toString());
        return intent;
    }

    private void showNotification(String title, String body, String url) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        // Creating the channel every time is harmless, because for an existing ID Android keeps
        // the user's settings.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);

        Intent intent = createNotificationIntent(url);
        // Falls back first to the package's launch intent and then to an empty intent, so a
        // PendingIntent can always be built.
        if (intent == null) {
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Masking with Integer.MAX_VALUE clears the sign bit, so the ID is never negative; two
        // messages in the same millisecond get the same ID, and the later one replaces the
        // earlier.
        int notificationId = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
        // The notification ID is the request code, so each notification keeps its own URL.
        // Android 12+ requires IMMUTABLE or MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Looks up a drawable named small_icon at runtime; a result of 0 means none exists, so the
        // app icon is used instead.
        int iconDrawable = getResources().getIdentifier(
                "small_icon", "drawable", getPackageName());
        if (iconDrawable == 0) {
            iconDrawable = getApplicationInfo().icon;
        }

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = iconDrawable;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.limitLength(body);
        builder.setStyle(style);
        builder.color = 0xFFFF9F19;
        builder.priority = Notification.PRIORITY_HIGH;
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);
        builder.contentIntent = pendingIntent;

        manager.notify(notificationId, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.notification;
        Bundle data = remoteMessage.bundle;
        // A data-only message that still carries notification keys gets a notification block built
        // from its bundle.
        if (notification == null && NotificationPayload.isNotification(data)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationPayload(data));
        }
        notification = remoteMessage.notification;

        // Collect the plain string entries of the payload, skipping the service's own keys.
        if (remoteMessage.data == null) {
            ArrayMap collected = new ArrayMap(0);
            for (String key : data.keySet()) {
                Object entry = data.get(key);
                if (entry instanceof String) {
                    String text = (String) entry;
                    // For example, gcm.n.title and from are skipped, while title, body and url are
                    // kept.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        collected.put(key, text);
                    }
                }
            }
            remoteMessage.data = collected;
        }

        Map<String, String> values = new HashMap<>(remoteMessage.data);

        // The notification block wins; the title and body in the data map only fill values it
        // lacks.
        String title = notification != null ? notification.title : null;
        if (title == null) {
            title = values.get("title");
        }
        String body = notification != null ? notification.body : null;
        if (body == null) {
            body = values.get("body");
        }

        if (title == null || title.trim().isEmpty()) {
            title = "MaharShwe VPN";
        }
        // A blank body means nothing is shown at all, whereas a blank title falls back to a fixed
        // title.
        if (body == null || body.trim().isEmpty()) {
            return;
        }

        // The URL comes only from the data map, and createNotificationIntent vets it.
        showNotification(title, body, values.get("url"));
    }
}
