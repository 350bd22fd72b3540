/*
 * Records every event sent to it in order, in a public list, and decorate returns the event it is
 * given.
 */
package backends;

import backend.Backend;
import events.Event;
import java.util.ArrayList;
import java.util.List;

/** The backend that events go to when no other is named; it adds nothing to them. */
public class DefaultBackend implements Backend {
    /**
     * Nothing here ever clears the list, so it grows by one with every send.
     */
    public final List<Event> sent = new ArrayList<>();

    public Event decorate(Event event) {
        return event;
    }

    @Override
    public void send(Event event) {
        sent.add(event);
    }
}
