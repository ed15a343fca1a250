/*
 * A runnable that asks the owner's scheduler for the target's next attempt, one past its own. It
 * does not force, so a job already pending for that attempt stays.
 */
package app.dispatch;

import runtime.UploadTarget;

public final class RescheduleSection implements Runnable {
    public final UploadCoordinator owner;
    public final UploadTarget target;
    public final int attempt;

    public RescheduleSection(UploadCoordinator owner, UploadTarget target, int attempt) {
        this.owner = owner;
        this.target = target;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        owner.scheduler.schedule(target, attempt + 1, false);
    }
}
