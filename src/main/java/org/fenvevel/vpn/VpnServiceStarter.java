/*
 * Broadcast receiver that restarts the VPN tunnel service as a foreground service, tagged with the
 * autostart extra, but only when the saved connection status is CONNECTED.
 */
package org.fenvevel.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vpnstate.ConnectionStatus;
import vpnstate.VpnPersistentData;

public class VpnServiceStarter extends BroadcastReceiver {
    public static final String AUTOSTART_EXTRA = "autostart";

    @Override
    public void onReceive(Context context, Intent intent) {
        VpnPersistentData vpnPersistentData = new VpnPersistentData(context);
        // A missing status reads as DISCONNECTED; a stored name that matches no status makes
        // valueOf throw.
        if (ConnectionStatus.CONNECTED.equals(ConnectionStatus.valueOf(vpnPersistentData.preferences.getString("connectionStatus", "DISCONNECTED")))) {
            Intent vpnIntent = new Intent(context, VpnTunnelService.class);
            vpnIntent.putExtra(AUTOSTART_EXTRA, true);
            context.startForegroundService(vpnIntent);
        }
    }
}
