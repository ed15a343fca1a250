// Stand-in for AndroidX's profile install task; the device's ART profile is not written here, only its marker.
package profile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class ProfileInstallTask implements Runnable {
    public static final String MARKER = "profileinstaller_profileWrittenFor_lastUpdateTime.dat";
    private final Context context;

    public ProfileInstallTask(Context context, int flags) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            new File(context.getFilesDir(), MARKER).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
