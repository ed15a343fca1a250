// Stand-in for Sentry's serializer: maps and envelopes to JSON.
package io.sentry;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public final class JsonSerializer {
    public String serialize(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }

    public void serialize(SentryEnvelope envelope, OutputStream out) throws IOException {
        // Writes only the envelope header line, unlike Sentry, which also writes each item's
        // header and payload.
        out.write((new JSONObject(envelope.header) + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
