// Stand-in for Sentry's device protocol: storage sizes in bytes.
package io.sentry.protocol;

public final class f {
    public Long t;
    public Long u;
    public Long v;
    public Long w;
}
