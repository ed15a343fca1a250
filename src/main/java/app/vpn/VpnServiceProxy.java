/*
 * Client side of the tunnel service binder protocol. Each method writes the interface token and
 * its arguments into a Parcel, calls transact with a fixed code and reads the reply. The codes are
 * 1 start, 2 getTunnel, 3 isRunning and 4 stop, the same ones VpnServiceStub.onTransact handles.
 * Both parcels are recycled on the success path and on the failure path.
 */
package app.vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VpnServiceProxy implements VpnTunnelInterface {

    /**
     * Assigned by VpnServiceConnection just after construction; every call dereferences it, so it
     * must be set before use.
     */
    public IBinder remote;

    @Override
    public final void stop(String tunnelId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.fenvevel.IVpnTunnelService");
            data.writeString(tunnelId);
            this.remote.transact(4, data, reply, 0);
            // Rethrows an exception the service recorded in the reply, before any result is read.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean isRunning(String tunnelId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.fenvevel.IVpnTunnelService");
            data.writeString(tunnelId);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // The boolean travels as an int, and any nonzero value means running.
            boolean readInt = reply.readInt() != 0;
            reply.recycle();
            data.recycle();
            return readInt;
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
    }

    @Override
    public final TunnelDescriptor start(TunnelConfig config) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.fenvevel.IVpnTunnelService");
            // Presence flag 1 tells the stub a config follows; config itself must not be null,
            // since writeToParcel is called on it.
            data.writeInt(1);
            config.writeToParcel(data, 0);
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // A leading 0 in the reply means the service returned no descriptor, so the caller
            // gets null.
            TunnelDescriptor tunnelDescriptor = reply.readInt() != 0 ? TunnelDescriptor.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            data.recycle();
            return tunnelDescriptor;
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
    }

    @Override
    public final TunnelDescriptor getTunnel(String tunnelId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("org.fenvevel.IVpnTunnelService");
            data.writeString(tunnelId);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            TunnelDescriptor tunnelDescriptor = reply.readInt() != 0 ? TunnelDescriptor.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            data.recycle();
            return tunnelDescriptor;
        } catch (Throwable th) {
            reply.recycle();
            data.recycle();
            throw th;
        }
    }
}
