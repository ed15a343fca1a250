// Stand-in for Apache Cordova's result of a plug-in call.
package org.apache.cordova;

public class PluginResult {
    /**
     * Three statuses here; Cordova also has INVALID_ACTION and others.
     */
    public enum Status { NO_RESULT, OK, ERROR }

    public final Status status;
    public final Object message;
    public boolean keepCallback;

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    @Override
    public String toString() {
        return status + (message == null ? "" : " " + message);
    }
}
