// Stand-in for the packet tunnel library: holds a TCP connection to the proxy server until closed.
package tun2socks;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class PacketTunnel {
    private final Socket socket = new Socket();

    public PacketTunnel(String host, int port) throws IOException {
        socket.connect(new InetSocketAddress(host, port), 5000);
    }

    public void close() throws IOException {
        socket.close();
    }
}
