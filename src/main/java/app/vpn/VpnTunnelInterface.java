/*
 * Four tunnel-service operations, shared by the binder proxy and stub, each able to throw
 * RemoteException across processes.
 */
package app.vpn;

import android.os.IInterface;
import android.os.RemoteException;

public interface VpnTunnelInterface extends IInterface {
    TunnelDescriptor getTunnel(String tunnelId) throws RemoteException;

    boolean isRunning(String tunnelId) throws RemoteException;

    void stop(String tunnelId) throws RemoteException;

    TunnelDescriptor start(TunnelConfig config) throws RemoteException;
}
