// Stand-in for Sentry's breadcrumb.
package io.sentry;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class Breadcrumb {
    private final Date timestamp = new Date();
    public SentryLevel l;
    public String g;
    public String j;
    public String h;
    public final ConcurrentHashMap<String, Object> i = new ConcurrentHashMap<>();

    public Date b() {
        return timestamp;
    }
}
