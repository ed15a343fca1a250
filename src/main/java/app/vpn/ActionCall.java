/*
 * Pairs the JSON argument array of one plugin call with the Cordova callback that answers it.
 */
package app.vpn;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public final class ActionCall {

    public final JSONArray args;

    public final CallbackContext callback;

    public ActionCall(JSONArray args, CallbackContext callback) {
        this.args = args;
        this.callback = callback;
    }
}
