/*
 * Names each plugin action by its method-name string and maps that string back to the constant.
 * The static block fills BY_METHOD_NAME once from values() when the class initialises, so looking
 * up a name gives its constant, or null when the name is unknown.
 */
package app.vpn;

import java.util.HashMap;

public enum PluginAction {
    INVOKE_METHOD("invokeMethod"),
    START("start"),
    STOP("stop"),
    ON_STATUS_CHANGE("onStatusChange"),
    IS_RUNNING("isRunning"),
    INIT_ERROR_REPORTING("initializeErrorReporting"),
    REPORT_EVENTS("reportEvents"),
    SCAN_QR_CODE("scanQrCode"),
    REQUEST_CAMERA_PERMISSION("requestCameraPermission"),
    REQUEST_NOTIFICATION_PERMISSION("requestNotificationPermission"),
    GET_FIREBASE_TOKEN("getFirebaseToken"),
    SUBSCRIBE_FIREBASE_TOPIC("subscribeFirebaseTopic"),
    LOAD_ADMOB_INTERSTITIAL("loadAdMobInterstitial"),
    SHOW_ADMOB_INTERSTITIAL("showAdMobInterstitial"),
    SHOW_ADMOB_BANNER("showAdMobBanner"),
    HIDE_ADMOB_BANNER("hideAdMobBanner"),
    OPEN_EXTERNAL_URL("openExternalUrl"),
    FETCH_URL("fetchUrl"),
    FETCH_MEDIA_AS_DATA_URL("fetchMediaAsDataUrl"),
    CONSUME_FREE_AD_WAKEUP("consumeFreeAdWakeup"),
    SAVE_SETTING("saveSetting"),
    QUIT("quitApplication");
    
    /**
     * Raw map from methodName to constant, filled only by the static block; all names are
     * distinct, so no entry replaces another.
     */
    public static final HashMap BY_METHOD_NAME = new HashMap();
    public final String methodName;

    static {
        for (PluginAction pluginAction : values()) {
            BY_METHOD_NAME.put(pluginAction.methodName, pluginAction);
        }
    }

    PluginAction(String methodName) {
        this.methodName = methodName;
    }
}
