// Stand-in for Play services' API options marker.
package api;

public interface ApiOptions {
}
