/*
 * Server side of the tunnel service binder: onTransact decodes each call by its code and forwards
 * it to the VpnTunnelService that owns this binder. It casts itself to TunnelServiceBinder to
 * reach that service, so it works only as that subclass. Each handled call writes writeNoException
 * before any result, which is the order the proxy's readException relies on.
 */
package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.fenvevel.vpn.VpnTunnelService;

import tunnel.TunnelServiceBinder;

public abstract class VpnServiceStub extends Binder implements VpnTunnelInterface {
    public static final int NO_FLAGS = 0;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user transaction codes carry the interface token.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            // enforceInterface throws SecurityException when the caller's token differs, so a call
            // for another interface is rejected before any argument is read.
            data.enforceInterface("org.fenvevel.IVpnTunnelService");
        }
        // Interface descriptor query.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("org.fenvevel.IVpnTunnelService");
            return true;
        }
        switch (code) {
            case 1: {
                // A 0 presence flag gives startTunnel a null config.
                TunnelConfig tunnelConfig = data.readInt() != 0 ? TunnelConfig.CREATOR.createFromParcel(data) : null;
                TunnelDescriptor tunnelDescriptor = VpnTunnelService.startTunnel(((TunnelServiceBinder) this).service, tunnelConfig);
                reply.writeNoException();
                if (tunnelDescriptor != null) {
                    reply.writeInt(1);
                    // TunnelDescriptor.writeToParcel ignores flags, so this flag does not change
                    // the bytes written.
                    tunnelDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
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
                    tunnelDescriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 3: {
                boolean running = VpnTunnelService.isTunnelActive(((TunnelServiceBinder) this).service, data.readString());
                reply.writeNoException();
                // Written as 1 or 0; the proxy treats any nonzero value as true.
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
                // Codes outside 1 to 4 go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
