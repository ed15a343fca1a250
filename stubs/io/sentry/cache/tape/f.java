// Stand-in for Sentry's file-backed queue: one JSON breadcrumb a line.
package io.sentry.cache.tape;

import io.sentry.Breadcrumb;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public final class f {
    public final File file;

    public f(File file) {
        this.file = file;
    }

    public void g(Breadcrumb breadcrumb) throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            out.write(new JSONObject().put("level", breadcrumb.l).put("message", breadcrumb.g).put("category", breadcrumb.j)
                    .put("type", breadcrumb.h).put("data", new JSONObject(breadcrumb.i)) + "\n");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
