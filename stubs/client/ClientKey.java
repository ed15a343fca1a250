// Stand-in for Play services' API client key.
package client;

public final class ClientKey {
    public final int id;

    public ClientKey(int id) {
        this.id = id;
    }
}
