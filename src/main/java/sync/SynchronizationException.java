/*
 * Unchecked exception carrying the cause of a failed synchronization.
 */
package sync;

public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(Throwable cause) {
        super(cause);
    }
}
