package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import payloads.ActionPayload;

/**
 * Forwards the payload and callback to a plugin handler chosen by kind: 0 handlePayload, 1
 * processPayload, 2 applyPayload, any other value deliverPayload.
 */
public final class PendingAction implements Runnable {
    public final int kind;
    public final CallbackContext callback;
    public final ActionPayload payload;

    public final OutlinePlugin plugin;

    public PendingAction(OutlinePlugin outlinePlugin, ActionPayload actionPayload, CallbackContext callbackContext, int i) {
        this.kind = i;
        this.plugin = outlinePlugin;
        this.payload = actionPayload;
        this.callback = callbackContext;
    }

    @Override
    public final void run() {
        ActionPayload actionPayload;
        CallbackContext callbackContext;
        OutlinePlugin outlinePlugin;
        switch (this.kind) {
            case 0:
                actionPayload = this.payload;
                outlinePlugin = this.plugin;
                callbackContext = this.callback;
                OutlinePlugin.handlePayload(actionPayload, callbackContext, outlinePlugin);
                return;
            case 1:
                callbackContext = this.callback;
                outlinePlugin = this.plugin;
                actionPayload = this.payload;
                OutlinePlugin.processPayload(actionPayload, callbackContext, outlinePlugin);
                return;
            case 2:
                callbackContext = this.callback;
                outlinePlugin = this.plugin;
                actionPayload = this.payload;
                OutlinePlugin.applyPayload(actionPayload, callbackContext, outlinePlugin);
                return;
            default:
                actionPayload = this.payload;
                outlinePlugin = this.plugin;
                callbackContext = this.callback;
                OutlinePlugin.deliverPayload(actionPayload, callbackContext, outlinePlugin);
                return;
        }
    }

    /**
     * Same fields as the other constructor, with callback and payload swapped in the parameter
     * list. Callers can pass them in either order.
     */
    public PendingAction(OutlinePlugin outlinePlugin, CallbackContext callbackContext, ActionPayload actionPayload, int i) {
        this.kind = i;
        this.plugin = outlinePlugin;
        this.callback = callbackContext;
        this.payload = actionPayload;
    }
}
