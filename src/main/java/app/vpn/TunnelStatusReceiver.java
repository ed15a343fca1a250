/*
 * Turns tunnel status broadcasts into JSON messages for the plugin's registered status callback.
 * Each intent must carry a tunnelId string extra, and its int extra "payload" becomes the status.
 * A broadcast is dropped with a warning when the id is missing, no callback is registered, or the
 * JSON cannot be built.
 */
package app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenvevel.OutlinePlugin;

public final class TunnelStatusReceiver extends BroadcastReceiver {

    public final OutlinePlugin plugin;

    public TunnelStatusReceiver(OutlinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String tunnelId = intent.getStringExtra("tunnelId");
        if (tunnelId == null) {
            OutlinePlugin.getLogger().warning("Tunnel status broadcast missing tunnel ID");
            return;
        }
        // The callback is checked here, before any work, and read again from the plugin when the
        // result is sent.
        if (OutlinePlugin.getStatusCallback(this.plugin) == null) {
            OutlinePlugin.getLogger().warning("No status callback registered with the Android OutlinePlugin");
            return;
        }
        // An intent without this extra reports status -1.
        int status = intent.getIntExtra("payload", -1);
        OutlinePlugin.getLogger().fine("VPN connectivity changed: " + tunnelId + ", " + status);
        // The message has the shape {"id": tunnelId, "status": status}.
        JSONObject object = new JSONObject();
        try {
            object.put("id", tunnelId);
            object.put("status", status);
        } catch (JSONException e) {
            OutlinePlugin.getLogger().warning("Failed to build JSON response");
            return;
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, object);
        // Keep the callback so that later status changes reach it too.
        result.setKeepCallback(true);
        OutlinePlugin.getStatusCallback(this.plugin).sendPluginResult(result);
    }
}
