/*
 * The launch activity. It registers the plugin by hand and opens a link carried by a notification,
 * both on first launch and on each new intent.
 */
package org.fenvevel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/** The launcher: hosts the web UI's plugin and opens a notification's link. */
public class MainActivity extends CordovaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OutlinePlugin plugin = new OutlinePlugin();
        plugins.add(plugin);
        plugin.initialize(this);
        openNotificationUrl(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        openNotificationUrl(intent);
    }

    private void openNotificationUrl(Intent intent) {
        // Without this extra, nothing is opened.
        String url = intent.getStringExtra("maharshwe_notification_url");
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
