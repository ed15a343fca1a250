// Stand-in for Sentry's Spotlight integration: posts envelopes to a local Spotlight server.
package io.sentry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SpotlightIntegration {
    public final SentryOptions options;
    public final ILogger logger;

    public SpotlightIntegration(SentryOptions options) {
        this.options = options;
        this.logger = options.getLogger();
    }

    public static HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/x-sentry-envelope");
        return connection;
    }

    public static void closeAndDisconnect(HttpURLConnection connection) {
        // Only disconnects here; Sentry's version also closes the connection's input stream first.
        connection.disconnect();
    }
}
