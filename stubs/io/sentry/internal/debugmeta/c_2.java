// Stand-in for Sentry's envelope: its header names the event.
package io.sentry.internal.debugmeta;

import java.util.Map;

public final class c_2 {
    public final Map<String, String> header;

    public c_2(String eventId) {
        this.header = Map.of("event_id", eventId);
    }
}
