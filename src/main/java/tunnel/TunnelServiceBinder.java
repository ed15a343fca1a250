/*
 * Answers tunnel start, lookup, status and stop requests by forwarding each one to the
 * VpnTunnelService it was built with. Start, lookup and status go through that class's static
 * helpers with the service passed in, and stop calls the instance method.
 */
package tunnel;

import app.vpn.TunnelConfig;
import app.vpn.TunnelDescriptor;
import app.vpn.VpnServiceStub;

import org.fenvevel.vpn.VpnTunnelService;

/** The binder VpnTunnelService hands to its clients; a local client calls it directly. */
public final class TunnelServiceBinder extends VpnServiceStub {
    public final VpnTunnelService service;

    public TunnelServiceBinder(VpnTunnelService service) {
        this.service = service;
        // Registering under this descriptor lets a same-process queryLocalInterface return this
        // object itself rather than a proxy.
        attachInterface(this, "org.fenvevel.IVpnTunnelService");
    }

    @Override
    public TunnelDescriptor start(TunnelConfig config) {
        return VpnTunnelService.startTunnel(service, config);
    }

    @Override
    public TunnelDescriptor getTunnel(String tunnelId) {
        return VpnTunnelService.getTunnelDescriptor(service, tunnelId);
    }

    @Override
    public boolean isRunning(String tunnelId) {
        return VpnTunnelService.isTunnelActive(service, tunnelId);
    }

    @Override
    public void stop(String tunnelId) {
        service.stopTunnel(tunnelId);
    }
}
