// Stand-in for Firebase's component Provider.
package provider;

public interface ValueProvider {
    Object get();
}
