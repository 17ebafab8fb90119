/*
 * Stand-in for the datatransport Transport: sends one event.
 */
package app.runtime;

import app.events.Event;

/**
 * Event sink of one destination and encoding.
 */
public interface Transport {
    void send(Event event);
}
