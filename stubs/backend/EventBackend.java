// Stand-in for the remote backend that receives uploaded events.
package backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBackend {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static void send(String backend, String event) {
        received.add(backend + ":" + event);
    }
}
