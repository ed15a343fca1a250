// Stand-in for Firebase's deferred handler, waiting for a provider.
package runtime;

public interface DeferredHandler {
}
