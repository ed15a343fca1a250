// Stand-in for Sentry's envelope: its header names the event.
package io.sentry;

import java.util.Map;

public final class SentryEnvelope {
    public final Map<String, String> header;

    public SentryEnvelope(String eventId) {
        this.header = Map.of("event_id", eventId);
    }
}
