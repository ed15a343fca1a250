// Stand-in for AndroidX's process lifecycle owner: its lifecycle's observers.
package androidx.lifecycle;

public final class ProcessLifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry();

    public static ProcessLifecycleOwner get() {
        return INSTANCE;
    }

    public LifecycleRegistry getLifecycle() {
        return lifecycle;
    }
}
