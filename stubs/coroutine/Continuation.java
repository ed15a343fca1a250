// Stand-in for the coroutine library's Continuation.
package coroutine;

public interface Continuation {
    void resumeWith(Object result);
}
