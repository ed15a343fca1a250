package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.fenvevel.vpn.VpnTunnelService;

import tunnel.TunnelServiceBinder;

/**
 * Service side of the tunnel binder interface. Every case casts this to TunnelServiceBinder, so
 * any other subclass throws ClassCastException on its first call.
 */
public abstract class VpnServiceStub extends Binder implements VpnTunnelInterface {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    @Override
    // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override
    // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user transaction codes carry the interface token.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("org.fenvevel.IVpnTunnelService");
        }
        // Interface descriptor query.
        if (code == 1598968902) {
            reply.writeString("org.fenvevel.IVpnTunnelService");
            return true;
        }
        switch (code) {
            case 1: {
                // The proxy always sends marker 1. A 0 marker would pass a null config to
                // startTunnel.
                TunnelConfig tunnelConfig = data.readInt() != 0 ? TunnelConfig.CREATOR.createFromParcel(data) : null;
                TunnelDescriptor tunnelDescriptor = VpnTunnelService.startTunnel(((TunnelServiceBinder) this).service, tunnelConfig);
                // The no-exception header comes first because the proxy calls readException before
                // it reads the marker.
                reply.writeNoException();
                if (tunnelDescriptor != null) {
                    reply.writeInt(1);
                    // TunnelDescriptor.writeToParcel ignores flags.
                    tunnelDescriptor.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 2: {
                String tunnelId = data.readString();
                TunnelDescriptor tunnelDescriptor = VpnTunnelService.getTunnelDescriptor(((TunnelServiceBinder) this).service, tunnelId);
                reply.writeNoException();
                if (tunnelDescriptor != null) {
                    reply.writeInt(1);
                    tunnelDescriptor.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                boolean running = VpnTunnelService.isTunnelActive(((TunnelServiceBinder) this).service, data.readString());
                reply.writeNoException();
                reply.writeInt(running ? 1 : 0);
                return true;
            }
            case 4: {
                String tunnelId = data.readString();
                ((TunnelServiceBinder) this).stop(tunnelId);
                reply.writeNoException();
                return true;
            }
            default:
                // Codes outside 1–4 go to the default Binder handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
