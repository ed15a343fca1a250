// Stand-in for Sentry's breadcrumb.
package io.sentry;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class Breadcrumb {
    private final Date timestamp = new Date();
    public SentryLevel level;
    public String message;
    public String category;
    public String type;
    public final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();

    public Date getTimestamp() {
        return timestamp;
    }
}
