/*
 * A one-method contract for handing an event to a transport.
 */
package backend;

import events.Event;

/** Sends events to one transport backend. */
public interface Backend {
    void send(Event event);
}
