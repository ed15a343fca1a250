// Stand-in for AndroidX's helper that makes an asynchronous Handler.
package profile;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlerFactory {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
