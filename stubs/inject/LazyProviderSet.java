// Stand-in for Firebase's lazy set: providers queued until the set is first read.
package inject;

import java.util.HashSet;
import java.util.Set;

import provider.ValueProvider;

public final class LazyProviderSet implements ValueProvider {
    public volatile Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();

    @Override
    public synchronized Set<Object> get() {
        if (values == null) {
            values = new HashSet<>();
            for (ValueProvider provider : pendingProviders) {
                values.add(provider.get());
            }
            pendingProviders.clear();
        }
        return values;
    }
}
