/*
 * Robolectric tests of push handling: each push builds the messaging service with an intent whose
 * extras are the message, starts it, and reads what was posted from the shadow
 * NotificationManager. describe() joins the title, text, channel, target activity and URL extra of
 * a notification into one string, so a single assertEquals checks all of them. Notifications are
 * posted to the Robolectric application, so the tests read them from there.
 */
package org.fenvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The entries alternate key and value; an odd count throws ArrayIndexOutOfBoundsException. The
     * result is the first posted notification, or null when none was posted.
     */
    private static Notification push(String... entries) {
        Intent message = new Intent();
        for (int i = 0; i < entries.length; i += 2) {
            message.putExtra(entries[i], entries[i + 1]);
        }
        Robolectric.buildService(MaharShweFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static String describe(Notification notification) {
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, whose
        // component and URL extra are then read.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                + " " + notification.getChannelId() + " " + intent.getComponent().getShortClassName() + " " + intent.getStringExtra("maharshwe_notification_url");
    }

    @Test
    public void dataMessageOpensItsLinkThroughTheApp() {
        Notification notification = push("title", "T", "body", "B", "url", "https://example.org/x");
        assertEquals("T B maharshwe_updates .MainActivity https://example.org/x", describe(notification));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The activity gets the intent once at setup and again through newIntent, and each
        // delivery is expected to start an ACTION_VIEW for the URL, which makes two in all.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        controller.newIntent(open);
        for (int i = 0; i < 2; i++) {
            Intent view = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " https://example.org/x", view.getAction() + " " + view.getData());
        }
    }

    @Test
    public void eachNotificationOpensItsOwnLink() {
        push("body", "B", "url", "https://example.org/1");
        // The clock is moved 1 ms between the pushes; after that, two distinct notifications are
        // expected, each with its own URL.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        push("body", "B", "url", "https://example.org/2");
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.stream().map(PushTest::describe).distinct().count());
    }

    @Test
    public void notificationFieldsWinOverData() {
        // The gcm.notification title and body win over the data fields; with no url, the extra is
        // null.
        assertEquals("NT NB maharshwe_updates .MainActivity null",
                describe(push("gcm.notification.title", "NT", "gcm.notification.body", "NB", "title", "T", "body", "B")));
    }

    @Test
    public void fallbacks() {
        // A blank body posts no notification, even when there is a title.
        assertNull(push("title", "T", "body", " "));
        // Without a title the app name "MaharShwe VPN" is used; an ftp URL is dropped, so the
        // extra is null.
        assertEquals("MaharShwe VPN B maharshwe_updates .MainActivity null", describe(push("body", "B", "url", "ftp://example.org/x")));
    }
}
