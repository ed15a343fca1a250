// Stand-in for the coroutine library's ReceiveChannel.
package channel;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

public final class ChannelSource {
    public final Queue<Object> queue = new ArrayDeque<>();
    public boolean closed;

    /**
     * All elements are queued at construction; a real ReceiveChannel gets them from senders over
     * time.
     */
    public ChannelSource(Object... items) {
        Collections.addAll(queue, items);
    }
}
