package app.vpn;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import tasks.PendingTask;
import tasks.TaskCompleteListener;

/**
 * Task listener bound to one callback. Kind 0 routes to reportTaskResult, any other value to
 * reportTaskCompletion.
 */
public final class CallbackStatusListener implements TaskCompleteListener {

    public final int kind;

    public final CallbackContext callback;

    public CallbackStatusListener(CallbackContext callbackContext, int i) {
        this.kind = i;
        this.callback = callbackContext;
    }

    @Override
    public final void onComplete(PendingTask task) {
        CallbackContext callbackContext = this.callback;
        switch (this.kind) {
            case 0:
                OutlinePlugin.reportTaskResult(callbackContext, task);
                return;
            default:
                OutlinePlugin.reportTaskCompletion(callbackContext, task);
                return;
        }
    }
}
