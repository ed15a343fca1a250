package payloads;

import org.json.JSONArray;

/** The JSON arguments of a plugin action that runs later. */
public final class ActionPayload {
    public final JSONArray args;

    public ActionPayload(JSONArray args) {
        this.args = args;
    }
}
