// Stand-in for Sentry's device protocol: storage sizes in bytes.
package io.sentry.protocol;

public final class Device {
    public Long storageSize;
    public Long freeStorage;
    public Long externalStorageSize;
    public Long externalFreeStorage;
}
