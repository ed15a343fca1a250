// Stand-in for Sentry's persisting scope observer: the scope cache under the options' cache folder.
package io.sentry.cache;

import io.sentry.SentryOptions;
import io.sentry.util.LazyEvaluator;

import java.io.File;

public final class f {
    public final SentryOptions a;
    public final LazyEvaluator b;

    public f(SentryOptions options) {
        this.a = options;
        this.b = new LazyEvaluator(() -> new io.sentry.cache.tape.f(new File(a_2.folder(options, ".scope-cache"), "breadcrumbs.json")));
    }

    public void a(String fileName) {
        new File(a_2.folder(a, ".scope-cache"), fileName).delete();
    }
}
