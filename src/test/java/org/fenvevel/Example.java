/*
 * Replays a text script, one line at a time, against a Robolectric-built MainActivity bound to a
 * real VpnTunnelService. A line is a push message, a boot broadcast, an answer to the last started
 * activity, a permission grant or denial, or otherwise an action sent through the activity's exec
 * bridge. After each line the loop settles every executor and delivers any tunnel service start to
 * the service. It then prints the line with the callback results, notifications, activity starts
 * and service starts it produced, reporting each object only once per run. launch, call and settle
 * are static helpers.
 */
package org.fenvevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CallbackContext;
import org.fenvevel.vpn.VpnTunnelService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/** Does the host's part: runs the script named by -Dscript (README) on MainActivity and prints what each line did. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final List<CallbackContext> callbacks = new ArrayList<>();
    private final Set<Object> printed = new HashSet<>();
    private Intent lastStarted;

    /**
     * Copies each top-level key into the intent as a string extra; optString turns numbers and
     * nested objects into their text.
     */
    private static Intent withExtras(String json) throws Exception {
        Intent intent = new Intent();
        JSONObject extras = new JSONObject(json);
        extras.keys().forEachRemaining(key -> intent.putExtra(key, extras.optString(key)));
        return intent;
    }

    @Test
    public void run() throws Exception {
        VpnTunnelService service = Robolectric.setupService(VpnTunnelService.class);
        MainActivity activity = launch(service);
        ShadowActivity shadowActivity = shadowOf(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            // Splitting into at most three parts keeps an answer's JSON, spaces included, as one
            // word, and rest is everything after the first word.
            String[] words = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(words[0].length()).trim();
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            } else if (words[0].equals("push")) {
                Robolectric.buildService(MaharShweFirebaseMessagingService.class, withExtras(rest)).create().startCommand(0, 1);
            } else if (words[0].equals("boot")) {
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            } else if (words[0].equals("answer")) {
                // The result goes to the last activity started; the second word is the result code
                // and the optional third is JSON for the result extras, defaulting to no extras.
                shadowActivity.receiveResult(lastStarted, Integer.parseInt(words[1]), withExtras(words.length > 2 ? words[2] : "{}"));
            } else if (words[0].equals("grant") || words[0].equals("deny")) {
                // Every requested permission gets the same answer, granted or denied, in the order
                // of the requested names.
                String[] names = lastStarted.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] answers = new int[names.length];
                Arrays.fill(answers, words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                shadowActivity.receiveResult(lastStarted, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
            } else {
                // Any other first word is taken as an action name, and its CallbackContext is kept
                // so that results arriving during later lines are still printed.
                callbacks.add(activity.exec(words[0], rest));
            }
            settle(activity);
            StringBuilder services = new StringBuilder();
            // Only starts of VpnTunnelService are delivered, by calling onStartCommand directly
            // and settling after each; other service starts are only printed.
            for (Intent started; (started = shadowApp.getNextStartedService()) != null; ) {
                services.append(" [service ").append(started.toUri(0)).append(']');
                if (new ComponentName(app, VpnTunnelService.class).equals(started.getComponent())) {
                    service.onStartCommand(started, 0, 1);
                    settle(activity);
                }
            }
            StringBuilder out = new StringBuilder(line.trim()).append(" =>");
            for (CallbackContext callbackContext : callbacks) {
                for (Object result : callbackContext.results) {
                    // printed holds every object already reported, compared by equals, so a result
                    // equal to an earlier one is not printed again.
                    if (printed.add(result)) {
                        out.append(" [result ").append(result).append(']');
                    }
                }
            }
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                if (printed.add(n)) {
                    out.append(" [notification ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                            .append(n.extras.getCharSequence(Notification.EXTRA_TEXT))
                            .append(n.contentIntent == null ? "" : " " + shadowOf(n.contentIntent).getSavedIntent().toUri(0)).append(']');
                }
            }
            // lastStarted ends up as the last activity started during this line, which the next
            // answer, grant or deny targets.
            for (Intent started; (started = shadowApp.getNextStartedActivity()) != null; lastStarted = started) {
                out.append(" [activity ").append(started.toUri(0)).append(']');
            }
            // Service starts come last on the line, after results, notifications and activity
            // starts.
            System.out.println(out.append(services).append(activity.isFinishing() ? " [activity finishing]" : ""));
        }
    }

    /** Binds the service's own binder for the app's bindService, as Android would, and starts MainActivity. */
    static MainActivity launch(VpnTunnelService service) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application connects bindService for this intent to the component and binder
        // given here, which is the service's own onBind result.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VpnTunnelService.class),
                new ComponentName(app, VpnTunnelService.class), service.onBind(new Intent()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the service starts made during setup keeps them out of the first script line's
        // output.
        shadowOf(app).clearStartedServices();
        return activity;
    }

    /** Runs an action through the bridge as the web UI does, and lets it finish. */
    static CallbackContext call(MainActivity activity, String action, String argsJson) throws Exception {
        CallbackContext callbackContext = activity.exec(action, argsJson);
        settle(activity);
        return callbackContext;
    }

    /** Lets the main looper, the plugin's thread pool and the libraries' executors finish. */
    static void settle(Activity activity) throws Exception {
        // Three rounds let work that one source posts to another, such as the looper, the tunnel
        // executor, the messaging executor or the plugin pool, be picked up in a later round; the
        // 50 ms sleep gives running threads time to post.
        for (int round = 0; round < 3; round++) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(50);
            drain(VpnTunnelService.EXECUTOR);
            // The messaging instance may not exist yet, so its executor is drained only once it
            // has been created.
            if (FirebaseMessaging.instance != null) {
                drain(FirebaseMessaging.instance.executor);
            }
            // Waits while any thread of the activity's plugin pool is running a task.
            while (((MainActivity) activity).getThreadPool().getActiveCount() > 0) {
                Thread.sleep(10);
            }
        }
    }

    private static void drain(ExecutorService executor) throws Exception {
        // Blocks the caller until this empty task has run on the given executor.
        executor.submit(() -> { }).get();
    }
}
