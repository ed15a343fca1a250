// Stand-in for Firebase's optional provider: empty until provide() sets its delegate.
package inject;

import provider.ValueProvider;

import runtime.DeferredHandler;

public final class DeferredProvider implements ValueProvider {
    public static final ValueProvider EMPTY = () -> null;
    public ValueProvider delegate = EMPTY;
    public DeferredHandler handler;

    public DeferredProvider(DeferredHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
