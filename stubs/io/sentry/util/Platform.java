// Stand-in for Sentry's emulator check: this host is no emulator.
package io.sentry.util;

public final class Platform {
    public static final boolean isEmulator = false;
}
