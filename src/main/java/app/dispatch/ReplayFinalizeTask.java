package app.dispatch;

import files.FileUtils;

import java.io.File;

/** Finalizes the previous session replay by deleting its cache folder. */
public final class ReplayFinalizeTask implements Runnable {
    public final File previousReplayFolder;

    public ReplayFinalizeTask(File previousReplayFolder) {
        this.previousReplayFolder = previousReplayFolder;
    }

    @Override
    public void run() {
        if (previousReplayFolder.exists() && !FileUtils.delete(previousReplayFolder)) {
            throw new IllegalStateException("Could not delete " + previousReplayFolder);
        }
    }
}
