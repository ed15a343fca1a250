// Stand-in for Apache Cordova's interface from a plug-in to its host activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    Context getContext();

    ExecutorService getThreadPool();

    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    boolean hasPermission(String permission);
}
