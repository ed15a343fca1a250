// Stand-in for Apache Cordova's host activity: holds the plug-ins and is the web UI's bridge to them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaActivity extends Activity implements CordovaInterface {
    public final List<CordovaPlugin> plugins = new ArrayList<>();
    public final ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    /** The web UI's call: runs the action on the first plug-in that takes it. */
    public CallbackContext exec(String action, String argsJson) throws JSONException {
        CallbackContext callbackContext = new CallbackContext();
        // Tries each plug-in in turn, unlike Cordova, which picks one by service name and answers
        // an unknown action with an INVALID_ACTION status.
        for (CordovaPlugin plugin : plugins) {
            if (plugin.execute(action, new JSONArray(argsJson), callbackContext)) {
                return callbackContext;
            }
        }
        callbackContext.error("Invalid action: " + action);
        return callbackContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Tells every plug-in, where Cordova forwards the result only to the plug-in that started
        // the activity.
        for (CordovaPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (CordovaPlugin plugin : plugins) {
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        for (CordovaPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        super.onDestroy();
    }
}
