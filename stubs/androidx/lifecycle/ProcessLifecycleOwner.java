// Stand-in for AndroidX's process lifecycle owner: its lifecycle's observers.
package androidx.lifecycle;

public final class ProcessLifecycleOwner {
    public static final ProcessLifecycleOwner l = new ProcessLifecycleOwner();
    public final LifecycleRegistry i = new LifecycleRegistry();
}
