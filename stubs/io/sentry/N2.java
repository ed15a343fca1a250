// Stand-in for Sentry's propagation context: a trace id and a span id.
package io.sentry;

import java.util.UUID;

public final class N2 {
    public final Object d = UUID.randomUUID().toString().replace("-", "");
    public final Object e = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
}
