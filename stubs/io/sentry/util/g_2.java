// Stand-in for Sentry's emulator check: this host is no emulator.
package io.sentry.util;

public final class g_2 {
    public static final boolean a = false;
}
