// Stand-in for Sentry's options: the settings the SDK's tasks read.
package io.sentry;

import io.sentry.android.core.AndroidLogger;

public class SentryOptions {
    public String spotlightConnectionUrl;
    public String cacheDirPath;
    public long shutdownTimeoutMillis = 2000;
    /**
     * Starts with AndroidLogger here, unlike Sentry's options, which start with a no-op logger.
     */
    public ILogger logger = new AndroidLogger();
    public final JsonSerializer serializer = new JsonSerializer();
    public final Object replayController = new Object();

    public String getSpotlightConnectionUrl() {
        return spotlightConnectionUrl;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public long getShutdownTimeoutMillis() {
        return shutdownTimeoutMillis;
    }

    public ILogger getLogger() {
        return logger;
    }

    public JsonSerializer getSerializer() {
        return serializer;
    }

    public Object getReplayController() {
        return replayController;
    }
}
