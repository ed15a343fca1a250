package vpnstate;

/** The tunnel's state as saved and broadcast; broadcasts carry the ordinal. */
public enum ConnectionStatus {
    CONNECTED,
    DISCONNECTED
}
