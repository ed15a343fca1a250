// Stand-in for the coroutine library's COROUTINE_SUSPENDED marker.
package intrinsics;

public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
