// Stand-in for Sentry's cache utilities: writes a value as JSON under the options' cache folder.
package io.sentry.cache;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public final class CacheUtils {
    static File folder(SentryOptions options, String dirName) {
        // A null cache path gives a folder relative to the working directory here, whereas Sentry
        // skips storing when no cache dir is set.
        return new File(options.getCacheDirPath(), dirName);
    }

    public static void store(SentryOptions options, Object value, String dirName, String fileName) {
        File folder = folder(options, dirName);
        folder.mkdirs();
        String json = value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : JSONObject.quote(value.toString());
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            options.getLogger().log(SentryLevel.ERROR, "Error persisting entity: " + fileName, e);
        }
    }
}
