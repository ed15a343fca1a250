// Stand-in for Firebase's RemoteMessage: the message bundle, its data map and its notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

import pushdata.NotificationPayload;

public final class RemoteMessage {
    public final Bundle bundle;
    public Map<String, String> data;
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(NotificationPayload payload) {
            this.title = payload.title;
            this.body = payload.body;
        }
    }
}
