// Stand-in for Firebase's notification parameters read from a message bundle.
package pushdata;

import android.os.Bundle;

public final class NotificationPayload {
    public final String title;
    public final String body;

    public NotificationPayload(Bundle bundle) {
        this.title = bundle.getString("gcm.notification.title");
        this.body = bundle.getString("gcm.notification.body");
    }

    public static boolean isNotification(Bundle bundle) {
        // Checks title and body here; Firebase checks the gcm.n.e flag instead.
        return bundle.getString("gcm.notification.title") != null || bundle.getString("gcm.notification.body") != null;
    }
}
