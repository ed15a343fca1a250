// Stand-in for Apache Cordova's callback to the web UI; it keeps what it was sent for the bridge.
package org.apache.cordova;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackContext {
    public final List<PluginResult> results = new CopyOnWriteArrayList<>();

    public void sendPluginResult(PluginResult result) {
        results.add(result);
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, null));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
