/*
 * Turns a finished PendingTask into a reply on a Cordova callback. The kind fixed at construction
 * chooses the OutlinePlugin reporting method: 0 uses reportTaskResult, and any other value uses
 * reportTaskCompletion.
 */
package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import tasks.PendingTask;
import tasks.TaskCompleteListener;

public final class CallbackStatusListener implements TaskCompleteListener {

    /**
     * Only 0 is special here; every other value takes the default branch.
     */
    public final int kind;

    public final CallbackContext callback;

    public CallbackStatusListener(CallbackContext callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onComplete(PendingTask task) {
        switch (this.kind) {
            case 0:
                OutlinePlugin.reportTaskResult(this.callback, task);
                return;
            default:
                OutlinePlugin.reportTaskCompletion(this.callback, task);
                return;
        }
    }
}
