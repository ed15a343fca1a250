// Stand-in for Sentry's file-backed queue: one JSON breadcrumb a line.
package io.sentry.cache.tape;

import io.sentry.Breadcrumb;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileObjectQueue {
    public final File file;

    public FileObjectQueue(File file) {
        this.file = file;
    }

    public void add(Breadcrumb breadcrumb) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            // Appends a JSON line, unlike Sentry's tape queue, which stores elements in a binary
            // QueueFile.
            out.write(new JSONObject().put("level", breadcrumb.level).put("message", breadcrumb.message).put("category", breadcrumb.category)
                    .put("type", breadcrumb.type).put("data", new JSONObject(breadcrumb.data)) + "\n");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
