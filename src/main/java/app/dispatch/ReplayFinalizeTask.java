/*
 * A runnable that removes a replay cache folder and everything in it, and fails loudly if any part
 * remains.
 */
package app.dispatch;

import java.io.File;

import kotlin.io.FilesKt;

/** Finalizes the previous session replay by deleting its cache folder. */
public final class ReplayFinalizeTask implements Runnable {
    public final File previousReplayFolder;

    public ReplayFinalizeTask(File previousReplayFolder) {
        this.previousReplayFolder = previousReplayFolder;
    }

    @Override
    public void run() {
        // An absent folder is left alone. A partial delete leaves files behind and throws.
        if (previousReplayFolder.exists() && !FilesKt.deleteRecursively(previousReplayFolder)) {
            throw new IllegalStateException("Could not delete " + previousReplayFolder);
        }
    }
}
