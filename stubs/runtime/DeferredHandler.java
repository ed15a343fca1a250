// Stand-in for Firebase's deferred handler, waiting for a provider.
package runtime;

import provider.ValueProvider;

public interface DeferredHandler {
    void handle(ValueProvider provider);
}
