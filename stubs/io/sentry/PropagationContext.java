// Stand-in for Sentry's propagation context: a trace id and a span id.
package io.sentry;

import java.util.UUID;

public final class PropagationContext {
    public final Object traceId = UUID.randomUUID().toString().replace("-", "");
    public final Object spanId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
}
