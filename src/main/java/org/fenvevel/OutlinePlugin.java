/*
 * Bridges the web UI to the VPN service and to device features. execute maps each action name to a
 * case that answers its callback at once, on the UI thread or on the thread pool. Calls that need
 * the user's answer wait in pendingCalls, keyed by request code, until onActivityResult or
 * onRequestPermissionResult takes them out. The service is bound and the status receiver
 * registered in pluginInitialize, and both are released in onDestroy. Public static helpers let
 * outside callbacks reach private state and run the payload handlers.
 */
package org.fenvevel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.VpnService;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdView;
import ads.MobileAds;

import app.dispatch.DispatchRunnable;
import app.vpn.ActionCall;
import app.vpn.CallbackStatusListener;
import app.vpn.InterstitialLoadCallback;
import app.vpn.PendingAction;
import app.vpn.PluginAction;
import app.vpn.ResultDispatcher;
import app.vpn.TunnelConfig;
import app.vpn.TunnelStatusReceiver;
import app.vpn.VpnServiceConnection;
import app.vpn.VpnTunnelInterface;

import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.CaptureActivity;

import io.sentry.SentryEnvelope;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.logging.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.fenvevel.vpn.VpnTunnelService;
import org.json.JSONArray;
import org.json.JSONException;

import payloads.ActionPayload;

import results.CompletionResult;

import shared.LoadedInterstitialAd;

import tasks.PendingTask;

/** The web UI's bridge to the VPN service and the device: one action a call. */
public class OutlinePlugin extends CordovaPlugin {
    private static final Logger LOG = Logger.getLogger(OutlinePlugin.class.getName());
    /**
     * Request codes tag each user interaction. They key pendingCalls and come back with the
     * activity or permission result.
     */
    private static final int REQUEST_VPN = 1;
    private static final int REQUEST_SCAN = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_NOTIFICATIONS = 4;
    private final VpnServiceConnection vpnServiceConnection = new VpnServiceConnection(this);
    private final TunnelStatusReceiver statusReceiver = new TunnelStatusReceiver(this);
    /**
     * Holds one waiting call per request code, so a second request of the same kind replaces the
     * first entry in the map.
     */
    private final HashMap<Integer, ActionCall> pendingCalls = new HashMap<>();
    /**
     * Volatile because it is written through setVpnTunnelService and read from pool threads.
     */
    private volatile VpnTunnelInterface vpnTunnelService;
    /**
     * The callback of the latest ON_STATUS_CHANGE call, kept open without an answer.
     */
    private CallbackContext statusCallback;
    /**
     * Null until INIT_ERROR_REPORTING runs, and REPORT_EVENTS refuses to send while it is null.
     */
    private String errorReportingApiKey;
    /**
     * Set through setInterstitialAd and cleared by completeWithCallback once the ad is shown.
     */
    private LoadedInterstitialAd interstitialAd;
    /**
     * Holds the banner view while it is shown, and is null after hiding.
     */
    private AdView banner;

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * These static accessors read or write a private field, or log, with no other logic, so code
     * outside the class can reach the plugin's state.
     */
    public static CallbackContext getStatusCallback(OutlinePlugin plugin) {
        return plugin.statusCallback;
    }

    public static void setVpnTunnelService(OutlinePlugin plugin, VpnTunnelInterface service) {
        plugin.vpnTunnelService = service;
    }

    public static Context getContext(OutlinePlugin plugin) {
        return plugin.cordova.getContext();
    }

    public static String getErrorReportingApiKey(OutlinePlugin plugin) {
        return plugin.errorReportingApiKey;
    }

    public static VpnServiceConnection getVpnServiceConnection(OutlinePlugin plugin) {
        return plugin.vpnServiceConnection;
    }

    public static void setInterstitialAd(OutlinePlugin plugin, LoadedInterstitialAd ad) {
        plugin.interstitialAd = ad;
    }

    public static void onInterstitialLoadFinished(OutlinePlugin plugin) {
        // Logged at FINE level, so it shows only when the logger is set to that level or finer.
        LOG.fine("AdMob interstitial load finished, loaded: " + (plugin.interstitialAd != null));
    }

    @Override
    protected void pluginInitialize() {
        Context context = getContext(this);
        Intent intent = new Intent(context, VpnTunnelService.class).putExtra("errorReportingApiKey", errorReportingApiKey);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone is enough to
        // reach it.
        context.bindService(intent, vpnServiceConnection, Context.BIND_AUTO_CREATE);
        // The receiver is not exported, so other apps cannot deliver broadcasts to it.
        context.registerReceiver(statusReceiver, new IntentFilter(VpnTunnelService.STATUS_BROADCAST), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        Context context = getContext(this);
        // Undoes both registrations made in pluginInitialize.
        context.unregisterReceiver(statusReceiver);
        context.unbindService(vpnServiceConnection);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An unknown action returns false, which Cordova treats as an invalid action.
        PluginAction pluginAction = (PluginAction) PluginAction.BY_METHOD_NAME.get(action);
        if (pluginAction == null) {
            return false;
        }
        Activity activity = cordova.getActivity();
        switch (pluginAction) {
            case INVOKE_METHOD:
                // Runs the action named in args[0] with the array in args[1] and the same
                // callback; for example, args [name, [x]] runs name with [x].
                return execute(args.getString(0), args.getJSONArray(1), callbackContext);
            case START:
                // prepare returns null when the user has already allowed this app's VPN. Otherwise
                // its intent asks for consent, and the call waits under REQUEST_VPN.
                Intent consent = VpnService.prepare(activity);
                if (consent == null) {
                    startTunnel(args, callbackContext);
                } else {
                    pendingCalls.put(REQUEST_VPN, new ActionCall(args, callbackContext));
                    cordova.startActivityForResult(this, consent, REQUEST_VPN);
                }
                break;
            case STOP:
                String stopId = args.getString(0);
                // Service calls run on the pool, and a thrown exception becomes the callback's
                // error.
                runInBackground(callbackContext, () -> {
                    vpnTunnelService.stop(stopId);
                    callbackContext.success();
                });
                break;
            case IS_RUNNING:
                String tunnelId = args.getString(0);
                runInBackground(callbackContext, () -> callbackContext.sendPluginResult(
                        new PluginResult(PluginResult.Status.OK, vpnTunnelService.isRunning(tunnelId))));
                break;
            case ON_STATUS_CHANGE:
                // Kept without an answer; getStatusCallback hands it out.
                statusCallback = callbackContext;
                break;
            case INIT_ERROR_REPORTING:
                // Only stores the key; nothing checks it here.
                errorReportingApiKey = args.getString(0);
                callbackContext.success();
                break;
            case REPORT_EVENTS:
                if (errorReportingApiKey == null) {
                    callbackContext.error("Error reporting is not initialized");
                    break;
                }
                SentryOptions options = new SentryOptions();
                options.spotlightConnectionUrl = errorReportingApiKey;
                // The envelope is built from args[0] on the calling thread, so a bad argument
                // throws JSONException back out of execute before any background work starts.
                DispatchRunnable send = new DispatchRunnable(new SpotlightIntegration(options), 7, new SentryEnvelope(args.getString(0)));
                runInBackground(callbackContext, () -> {
                    send.run();
                    callbackContext.success();
                });
                break;
            case SCAN_QR_CODE:
                // The scanner's text comes back through onActivityResult.
                pendingCalls.put(REQUEST_SCAN, new ActionCall(args, callbackContext));
                cordova.startActivityForResult(this, new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
                break;
            case REQUEST_CAMERA_PERMISSION:
                // Both permission requests answer true at once when the permission is already
                // held.
                requestPermission(args, callbackContext, REQUEST_CAMERA, Manifest.permission.CAMERA);
                break;
            case REQUEST_NOTIFICATION_PERMISSION:
                requestPermission(args, callbackContext, REQUEST_NOTIFICATIONS, Manifest.permission.POST_NOTIFICATIONS);
                break;
            case GET_FIREBASE_TOKEN:
                // The outcome of the token task reaches the callback through the listener.
                FirebaseMessaging.getInstance(activity).getToken().addOnCompleteListener(new CallbackStatusListener(callbackContext, 0));
                break;
            case SUBSCRIBE_FIREBASE_TOPIC:
                FirebaseMessaging.getInstance(activity).subscribeToTopic(args.getString(0)).addOnCompleteListener(new CallbackStatusListener(callbackContext, 1));
                break;
            case LOAD_ADMOB_INTERSTITIAL:
                String adUnitId = args.getString(0);
                // The load is wrapped in a Runnable handed to the completion of
                // MobileAds.initialize, so it runs once initialization reports back.
                Runnable load = () -> LoadedInterstitialAd.load(activity, adUnitId, new InterstitialLoadCallback(this, callbackContext));
                MobileAds.initialize(activity, new ResultDispatcher(this, load, 1)::dispatch);
                break;
            case SHOW_ADMOB_INTERSTITIAL:
                // Read once into a local so the UI-thread lambda shows this ad even if the field
                // changes meanwhile.
                LoadedInterstitialAd ad = interstitialAd;
                if (ad == null) {
                    callbackContext.error("No AdMob interstitial is loaded");
                    break;
                }
                activity.runOnUiThread(() -> ad.show(activity, new ResultDispatcher(this, callbackContext, 0)::dispatch));
                break;
            case SHOW_ADMOB_BANNER:
                // View changes run on the UI thread, as Android requires.
                activity.runOnUiThread(new PendingAction(this, new ActionPayload(args), callbackContext, 2));
                break;
            case HIDE_ADMOB_BANNER:
                activity.runOnUiThread(new DispatchRunnable(this, 25, callbackContext));
                break;
            case OPEN_EXTERNAL_URL:
                activity.runOnUiThread(new PendingAction(this, new ActionPayload(args), callbackContext, 3));
                break;
            case FETCH_URL:
                // Fetching runs on the pool because it blocks on the network.
                cordova.getThreadPool().execute(new PendingAction(this, new ActionPayload(args), callbackContext, 0));
                break;
            case FETCH_MEDIA_AS_DATA_URL:
                cordova.getThreadPool().execute(new PendingAction(this, new ActionPayload(args), callbackContext, 1));
                break;
            case SAVE_SETTING:
                // apply writes asynchronously, so success does not wait for the disk.
                settings(activity).edit().putString(args.getString(0), args.getString(1)).apply();
                callbackContext.success();
                break;
            case CONSUME_FREE_AD_WAKEUP:
                SharedPreferences settings = settings(activity);
                // Only the exact string "true" counts; a missing key or any other text gives
                // false.
                boolean wakeup = "true".equals(settings.getString("freeAdWakeup", null));
                // The flag is removed on every read, so a second call answers false until it is
                // stored again.
                settings.edit().remove("freeAdWakeup").apply();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, wakeup));
                break;
            case QUIT:
                activity.finish();
                callbackContext.success();
                break;
        }
        // Every known action reports as handled, even when its answer comes later.
        return true;
    }

    private interface Task {
        /**
         * Unlike Runnable, this lets background work throw checked exceptions such as
         * JSONException.
         */
        void run() throws Exception;
    }

    /** Runs the task on the thread pool; a failure answers the callback with its message. */
    private void runInBackground(CallbackContext callbackContext, Task task) {
        cordova.getThreadPool().execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                // A task that returns without answering leaves the callback open.
                callbackContext.error(e.toString());
            }
        });
    }

    private static SharedPreferences settings(Context context) {
        // The private preferences file shared by the save and wakeup actions.
        return context.getSharedPreferences("OutlinePlugin", Context.MODE_PRIVATE);
    }

    private void startTunnel(JSONArray args, CallbackContext callbackContext) throws JSONException {
        TunnelConfig config = new TunnelConfig();
        // Arguments are read before moving to the pool, so malformed input throws to the caller
        // instead of becoming an async error.
        config.tunnelId = args.getString(0);
        config.name = args.getString(1);
        // args[2] is passed on as its JSON text; for example, an object becomes its serialized
        // string.
        config.settings = args.get(2).toString();
        runInBackground(callbackContext, () -> {
            // A null descriptor from the service means the start failed.
            if (vpnTunnelService.start(config) != null) {
                callbackContext.success();
            } else {
                callbackContext.error("Failed to start tunnel " + config.tunnelId);
            }
        });
    }

    private void requestPermission(JSONArray args, CallbackContext callbackContext, int requestCode, String permission) {
        if (cordova.hasPermission(permission)) {
            // Always answers with a boolean: true here, and granted or not after a prompt, never
            // an error.
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, true));
        } else {
            pendingCalls.put(requestCode, new ActionCall(args, callbackContext));
            cordova.requestPermission(this, requestCode, permission);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Removing the entry means each pending call is answered at most once, and unknown codes
        // are ignored.
        ActionCall call = pendingCalls.remove(requestCode);
        if (call == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Any non-OK result, including the user backing out, is an error. Every code other
            // than REQUEST_VPN is reported as a cancelled scan.
            call.callback.error(requestCode == REQUEST_VPN ? "VPN permission denied" : "Scan cancelled");
        } else if (requestCode == REQUEST_VPN) {
            try {
                // With consent granted, the stored arguments start the tunnel just as if prepare
                // had returned null.
                startTunnel(call.args, call.callback);
            } catch (JSONException e) {
                call.callback.error(e.toString());
            }
        } else {
            // The scanner's result text is read from the SCAN_RESULT extra.
            call.callback.success(intent.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        ActionCall call = pendingCalls.remove(requestCode);
        if (call != null) {
            // An empty results array counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            call.callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, granted));
        }
    }

    /** Answers the body of an HTTP GET, as text or as a data URL. */
    private static void fetch(ActionPayload payload, CallbackContext callbackContext, boolean asDataUrl) {
        try {
            // openConnection defaults to GET. An error status makes getInputStream throw, and the
            // catch below handles it.
            HttpURLConnection connection = (HttpURLConnection) new URL(payload.args.getString(0)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                byte[] body = in.readAllBytes();
                // A data URL puts the content type in front; for example, type image/png plus the
                // bytes gives "data:image/png;base64," followed by the Base64 text. Otherwise the
                // body is decoded as UTF-8.
                callbackContext.success(asDataUrl ? "data:" + connection.getContentType() + ";base64,"
                        + Base64.getEncoder().encodeToString(body) : new String(body, StandardCharsets.UTF_8));
            } finally {
                // This runs after try-with-resources has closed the stream.
                connection.disconnect();
            }
        } catch (Exception e) {
            callbackContext.error(e.toString());
        }
    }

    /** fetchUrl. */
    public static void handlePayload(ActionPayload payload, CallbackContext callbackContext, OutlinePlugin plugin) {
        fetch(payload, callbackContext, false);
    }

    /** fetchMediaAsDataUrl. */
    public static void processPayload(ActionPayload payload, CallbackContext callbackContext, OutlinePlugin plugin) {
        fetch(payload, callbackContext, true);
    }

    /** showAdMobBanner: adds the banner at the bottom of the activity. */
    public static void applyPayload(ActionPayload payload, CallbackContext callbackContext, OutlinePlugin plugin) {
        try {
            // Each call builds a new banner from args[0] and replaces the field.
            plugin.banner = new AdView(plugin.cordova.getActivity(), payload.args.getString(0));
            plugin.cordova.getActivity().addContentView(plugin.banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    /** openExternalUrl: opens the URL in the app that handles it. */
    public static void deliverPayload(ActionPayload payload, CallbackContext callbackContext, OutlinePlugin plugin) {
        try {
            // An exception, such as no app being able to handle the URL, becomes the callback's
            // error.
            plugin.cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payload.args.getString(0))));
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(e.toString());
        }
    }

    /** hideAdMobBanner: removes the banner. */
    public static void runCallback(OutlinePlugin plugin, CallbackContext callbackContext) {
        // The null check makes hiding with no banner shown a plain success.
        if (plugin.banner != null) {
            ((ViewGroup) plugin.banner.getParent()).removeView(plugin.banner);
            plugin.banner = null;
        }
        callbackContext.success();
    }

    /** The interstitial's show outcome: the ad is used up either way. */
    public static void completeWithCallback(OutlinePlugin plugin, CallbackContext callbackContext, CompletionResult result) {
        // Cleared before answering, so showing again needs a new load.
        plugin.interstitialAd = null;
        if (result.error == null) {
            callbackContext.success();
        } else {
            callbackContext.error(result.error);
        }
    }

    /** The ads SDK's initialization outcome: the deferred load runs then. */
    public static void completeThenRun(OutlinePlugin plugin, Runnable runnable, CompletionResult result) {
        LOG.fine("AdMob initialized: " + (result.error == null ? "ok" : result.error));
        // The load runs even when initialization reported an error; the error is only logged.
        runnable.run();
    }

    public static void reportTaskResult(CallbackContext callbackContext, PendingTask task) {
        if (task.isSuccessful()) {
            // A result that is not a String fails the cast.
            callbackContext.success((String) task.result);
        } else {
            callbackContext.error(task.exception.getMessage());
        }
    }

    public static void reportTaskCompletion(CallbackContext callbackContext, PendingTask task) {
        // Like reportTaskResult, but success carries no value.
        if (task.isSuccessful()) {
            callbackContext.success();
        } else {
            callbackContext.error(task.exception.getMessage());
        }
    }
}
