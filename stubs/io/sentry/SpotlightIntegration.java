// Stand-in for Sentry's Spotlight integration: posts envelopes to a local Spotlight server.
package io.sentry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SpotlightIntegration {
    public final SentryOptions d;
    public final ILogger e;

    public SpotlightIntegration(SentryOptions options) {
        this.d = options;
        this.e = options.getLogger();
    }

    public static HttpURLConnection f(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/x-sentry-envelope");
        return connection;
    }

    public static void c(HttpURLConnection connection) {
        connection.disconnect();
    }
}
