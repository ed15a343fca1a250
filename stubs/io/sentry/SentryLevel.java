// Stand-in for Sentry's event level.
package io.sentry;

public enum SentryLevel { DEBUG, INFO, ERROR }
