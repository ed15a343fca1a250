/*
 * Keeps the plugin bound to the VPN tunnel service. On connect it turns the binder into a
 * VpnTunnelInterface and stores it on the plugin; on disconnect it binds again. A local interface
 * object found under the service descriptor is used directly, and any other binder is wrapped in a
 * VpnServiceProxy that sends calls through transact.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import org.fenvevel.OutlinePlugin;
import org.fenvevel.vpn.VpnTunnelService;

public final class VpnServiceConnection implements ServiceConnection {

    public final OutlinePlugin plugin;

    public VpnServiceConnection(OutlinePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        VpnTunnelInterface service;
        // A null binder leaves the plugin with a null service.
        if (binder == null) {
            service = null;
        } else {
            // Returns an object only if one was attached to this binder under this descriptor;
            // otherwise the proxy path below is taken.
            IInterface queryLocalInterface = binder.queryLocalInterface("org.fenvevel.IVpnTunnelService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof VpnTunnelInterface)) {
                VpnServiceProxy vpnServiceProxy = new VpnServiceProxy();
                vpnServiceProxy.remote = binder;
                service = vpnServiceProxy;
            } else {
                service = (VpnTunnelInterface) queryLocalInterface;
            }
        }
        OutlinePlugin.setVpnTunnelService(this.plugin, service);
        OutlinePlugin.getLogger().info("VPN service connected");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Rebinds at once with the same connection object, so onServiceConnected runs again. It
        // passes autostart and the error reporting key; BIND_AUTO_CREATE creates the service if needed.
        OutlinePlugin.getLogger().warning("VPN service disconnected");
        Context context = OutlinePlugin.getContext(this.plugin);
        Intent intent = new Intent(context, VpnTunnelService.class);
        intent.putExtra("autostart", true);
        intent.putExtra("errorReportingApiKey", OutlinePlugin.getErrorReportingApiKey(this.plugin));
        context.bindService(intent, OutlinePlugin.getVpnServiceConnection(this.plugin), Context.BIND_AUTO_CREATE);
    }
}
