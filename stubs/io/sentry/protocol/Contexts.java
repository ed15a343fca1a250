// Stand-in for Sentry's contexts: a map of named contexts.
package io.sentry.protocol;

import java.util.concurrent.ConcurrentHashMap;

public final class Contexts extends ConcurrentHashMap<String, Object> {
}
