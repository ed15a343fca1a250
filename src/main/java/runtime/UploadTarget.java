/*
 * Immutable value naming the target that an upload is scheduled for.
 */
package runtime;

public final class UploadTarget {
    public final String name;

    public UploadTarget(String name) {
        this.name = name;
    }
}
