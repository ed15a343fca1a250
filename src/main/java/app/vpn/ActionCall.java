package app.vpn;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * Holds one action's arguments together with the callback that answers it.
 */
public final class ActionCall {

    public final JSONArray args;

    public final CallbackContext callback;

    public ActionCall(JSONArray jSONArray, CallbackContext callbackContext) {
        this.args = jSONArray;
        this.callback = callbackContext;
    }
}
