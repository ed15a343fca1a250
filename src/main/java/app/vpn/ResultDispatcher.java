package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import results.CompletionResult;

public final class ResultDispatcher {

    public final int kind;

    public final Object target;

    public final OutlinePlugin plugin;

    public ResultDispatcher(OutlinePlugin outlinePlugin, Object obj, int i) {
        this.kind = i;
        this.target = obj;
        this.plugin = outlinePlugin;
    }

    public final void dispatch(CompletionResult result) {
        Object obj = this.target;
        OutlinePlugin outlinePlugin = this.plugin;
        // Kind 0 treats target as a CallbackContext and any other kind as a Runnable. A mismatched
        // target throws ClassCastException.
        switch (this.kind) {
            case 0:
                OutlinePlugin.completeWithCallback(outlinePlugin, (CallbackContext) obj, result);
                return;
            default:
                OutlinePlugin.completeThenRun(outlinePlugin, (Runnable) obj, result);
                return;
        }
    }
}
