// Stand-in for Apache Cordova's plugin base class; the Cordova host loads and calls plug-ins.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;

    /**
     * Takes only the host, where Cordova's initialize also receives the web view and preferences.
     */
    public final void initialize(CordovaInterface cordova) {
        this.cordova = cordova;
        pluginInitialize();
    }

    protected void pluginInitialize() {
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }
}
