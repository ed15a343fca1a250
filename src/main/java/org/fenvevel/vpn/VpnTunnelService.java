/*
 * Runs at most one VPN tunnel. A start builds a packet tunnel to the host and port in the settings
 * JSON plus a VPN interface, and a stop closes both. Each change is saved to preferences and
 * broadcast as a status. startTunnel and stopTunnel hold the service's monitor, so they never
 * interleave.
 */
package org.fenvevel.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import app.vpn.TunnelConfig;
import app.vpn.TunnelDescriptor;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenvevel.OutlinePlugin;
import org.fenvevel.R;
import org.json.JSONObject;

import tun2socks.PacketTunnel;

import tunnel.TunnelServiceBinder;

import vpnstate.ConnectionStatus;
import vpnstate.VpnPersistentData;

/** Runs one tunnel at a time: the VPN interface and the packet tunnel to the proxy server. */
public class VpnTunnelService extends VpnService {
    /**
     * The action used for status broadcasts, which go only to this app's own package.
     */
    public static final String STATUS_BROADCAST = "org.fenvevel.vpn.TUNNEL_STATUS";
    /** Restarts run here, off the main thread, since they open a network connection. */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Non-null only while a tunnel is up, and it decides which id counts as active.
     */
    private TunnelConfig activeConfig;
    private PacketTunnel tunnel;
    private ParcelFileDescriptor tunInterface;

    /** Starts the tunnel, replacing any running one; null when the server or the interface fails. */
    public static TunnelDescriptor startTunnel(VpnTunnelService service, TunnelConfig config) {
        synchronized (service) {
            // Any running tunnel is closed first, even one with a different id.
            service.closeTunnel();
            try {
                JSONObject settings = new JSONObject(config.settings);
                // A missing host or port throws JSONException, which takes the failure path.
                service.tunnel = new PacketTunnel(settings.getString("host"), settings.getInt("port"));
                service.tunInterface = service.new Builder().setSession(config.name)
                        .addAddress(InetAddress.getByName("10.111.222.1"), 24)
                        .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                        .establish();
                if (service.tunInterface == null) {
                    throw new IOException("The VPN interface was not established");
                }
            } catch (Exception e) {
                OutlinePlugin.getLogger().warning("Failed to start tunnel " + config.tunnelId + ": " + e);
                // Closes whatever part was opened before the failure.
                service.closeTunnel();
                service.setStatus(config.tunnelId, ConnectionStatus.DISCONNECTED);
                return null;
            }
            // Set only after both parts have opened, so a failed start leaves no active tunnel.
            service.activeConfig = config;
            // Saved so onStartCommand can restore this tunnel on an autostart.
            new VpnPersistentData(service).preferences.edit().putString("tunnelId", config.tunnelId)
                    .putString("tunnelName", config.name).putString("tunnelSettings", config.settings).apply();
            service.setStatus(config.tunnelId, ConnectionStatus.CONNECTED);
            return getTunnelDescriptor(service, config.tunnelId);
        }
    }

    public static TunnelDescriptor getTunnelDescriptor(VpnTunnelService service, String tunnelId) {
        TunnelConfig active = service.activeConfig;
        // For example, with tunnel "a" active, asking for "b" answers null.
        if (active == null || !active.tunnelId.equals(tunnelId)) {
            return null;
        }
        TunnelDescriptor descriptor = new TunnelDescriptor();
        descriptor.tunnelId = active.tunnelId;
        descriptor.name = active.name;
        return descriptor;
    }

    public static boolean isTunnelActive(VpnTunnelService service, String tunnelId) {
        return getTunnelDescriptor(service, tunnelId) != null;
    }

    public synchronized void stopTunnel(String tunnelId) {
        // An id that is not the active one is ignored, and no status is broadcast.
        if (isTunnelActive(this, tunnelId)) {
            closeTunnel();
            setStatus(tunnelId, ConnectionStatus.DISCONNECTED);
        }
    }

    private void closeTunnel() {
        activeConfig = null;
        try {
            if (tunnel != null) {
                tunnel.close();
            }
            if (tunInterface != null) {
                tunInterface.close();
            }
        } catch (IOException e) {
            OutlinePlugin.getLogger().warning("Failed to close the tunnel: " + e);
        }
        // Both fields are dropped even when closing threw, so a later close won't touch them
        // again.
        tunnel = null;
        tunInterface = null;
    }

    private void setStatus(String tunnelId, ConnectionStatus status) {
        // The status name is persisted, and the broadcast carries its ordinal as the payload.
        new VpnPersistentData(this).preferences.edit().putString("connectionStatus", status.name()).apply();
        sendBroadcast(new Intent(STATUS_BROADCAST).setPackage(getPackageName())
                .putExtra("tunnelId", tunnelId).putExtra("payload", status.ordinal()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system's VPN binding goes to VpnService, and every other bind gets the app's binder.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : new TunnelServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an autostart intent does anything; a null intent or one without the extra just
        // returns.
        if (intent != null && intent.getBooleanExtra(VpnServiceStarter.AUTOSTART_EXTRA, false)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("vpn", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "vpn").setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getString(R.string.app_name)).build());
            SharedPreferences saved = new VpnPersistentData(this).preferences;
            TunnelConfig config = new TunnelConfig();
            config.tunnelId = saved.getString("tunnelId", null);
            config.name = saved.getString("tunnelName", null);
            config.settings = saved.getString("tunnelSettings", null);
            // With no saved id nothing starts, though the service has already gone to the
            // foreground.
            if (config.tunnelId != null) {
                EXECUTOR.execute(() -> startTunnel(this, config));
            }
        }
        // NOT_STICKY means the system won't recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
