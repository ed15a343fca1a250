// Stand-in for the coroutine library's SafeCollector.
package collector;

import app.flow.SuspendBlock;

import coroutine.Continuation;

public final class ScopedCollector implements SuspendBlock {
    public final SuspendBlock block;
    private boolean released;

    public ScopedCollector(SuspendBlock block) {
        this.block = block;
    }

    @Override
    public Object run(Object value, Continuation continuation) {
        // Only a released flag is checked; the library's SafeCollector also checks the coroutine
        // context on each emit.
        if (released) {
            throw new IllegalStateException("Collector released");
        }
        return block.run(value, continuation);
    }

    public void release() {
        released = true;
    }
}
