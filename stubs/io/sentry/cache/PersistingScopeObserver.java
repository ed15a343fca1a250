// Stand-in for Sentry's persisting scope observer: the scope cache under the options' cache folder.
package io.sentry.cache;

import io.sentry.SentryOptions;
import io.sentry.util.LazyEvaluator;

import java.io.File;

public final class PersistingScopeObserver {
    public final SentryOptions options;
    public final LazyEvaluator breadcrumbsQueue;

    public PersistingScopeObserver(SentryOptions options) {
        this.options = options;
        this.breadcrumbsQueue = new LazyEvaluator(() -> new io.sentry.cache.tape.FileObjectQueue(new File(CacheUtils.folder(options, ".scope-cache"), "breadcrumbs.json")));
    }

    public void delete(String fileName) {
        new File(CacheUtils.folder(options, ".scope-cache"), fileName).delete();
    }
}
