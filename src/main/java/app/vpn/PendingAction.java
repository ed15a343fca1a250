/*
 * Wraps one OutlinePlugin payload handler in a Runnable so it can run later. The kind given at
 * construction picks one of four static handlers, and each gets the same payload, callback and
 * plugin: 0 handlePayload, 1 processPayload, 2 applyPayload, and 3 or any other value
 * deliverPayload.
 */
package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import payloads.ActionPayload;

public final class PendingAction implements Runnable {
    public final int kind;
    public final CallbackContext callback;
    public final ActionPayload payload;

    public final OutlinePlugin plugin;

    public PendingAction(OutlinePlugin plugin, ActionPayload payload, CallbackContext callback, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OutlinePlugin.handlePayload(this.payload, this.callback, this.plugin);
                return;
            case 1:
                OutlinePlugin.processPayload(this.payload, this.callback, this.plugin);
                return;
            case 2:
                OutlinePlugin.applyPayload(this.payload, this.callback, this.plugin);
                return;
            default:
                OutlinePlugin.deliverPayload(this.payload, this.callback, this.plugin);
                return;
        }
    }

    /**
     * Same fields as the first constructor with callback and payload swapped in the argument list,
     * so both forms behave alike in run.
     */
    public PendingAction(OutlinePlugin plugin, CallbackContext callback, ActionPayload payload, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.callback = callback;
        this.payload = payload;
    }
}
