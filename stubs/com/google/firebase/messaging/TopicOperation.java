// Stand-in for Firebase Messaging's topic operation: records a subscription to a valid topic.
package com.google.firebase.messaging;

public final class TopicOperation {
    private final FirebaseMessaging messaging;
    private final String topic;

    TopicOperation(FirebaseMessaging messaging, String topic) {
        this.messaging = messaging;
        this.topic = topic;
    }

    public Object perform() {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        messaging.topics.add(topic);
        return null;
    }
}
