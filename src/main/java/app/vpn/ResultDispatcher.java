/*
 * Sends a CompletionResult to one of two OutlinePlugin completion methods. The type of target
 * depends on kind: a CallbackContext for 0, or a Runnable for any other value. A mismatch fails
 * with ClassCastException only when dispatch runs.
 */
package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import results.CompletionResult;

public final class ResultDispatcher {

    public final int kind;

    public final Object target;

    public final OutlinePlugin plugin;

    public ResultDispatcher(OutlinePlugin plugin, Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.plugin = plugin;
    }

    public final void dispatch(CompletionResult result) {
        switch (this.kind) {
            case 0:
                OutlinePlugin.completeWithCallback(this.plugin, (CallbackContext) this.target, result);
                return;
            default:
                OutlinePlugin.completeThenRun(this.plugin, (Runnable) this.target, result);
                return;
        }
    }
}
