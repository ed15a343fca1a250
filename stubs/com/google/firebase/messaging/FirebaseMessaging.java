// Stand-in for Firebase Messaging: a token made once and kept, and topic subscriptions.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.DispatchRunnable;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.PendingTask;
import tasks.TaskCompletion;

public final class FirebaseMessaging {
    public static FirebaseMessaging instance;
    public final Set<String> topics = ConcurrentHashMap.newKeySet();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final SharedPreferences preferences;

    private FirebaseMessaging(Context context) {
        preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            // The token is a random UUID kept in shared preferences; real Firebase Messaging gets
            // its token from Firebase's servers.
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }

    public PendingTask getToken() {
        TaskCompletion completion = new TaskCompletion();
        executor.execute(new DispatchRunnable(this, 2, completion));
        return completion.task;
    }

    public PendingTask subscribeToTopic(String topic) {
        TaskCompletion completion = new TaskCompletion();
        executor.execute(new DispatchRunnable(new TopicOperation(this, topic), 3, completion));
        return completion.task;
    }
}
