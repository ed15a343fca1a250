/*
 * Contract for queued events: purge expired ones, list a target's payloads by id, delete by id.
 */
package store;

import java.util.Map;

public interface EventStore {
    void cleanUp();

    Map<Long, String> pending(String target);

    void remove(long id);
}
