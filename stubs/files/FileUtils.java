// Stand-in for Kotlin's recursive file delete.
package files;

import java.io.File;

public final class FileUtils {
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
