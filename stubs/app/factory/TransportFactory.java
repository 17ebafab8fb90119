/*
 * Stand-in for the datatransport TransportFactory. No upload service exists in this build, so its
 * transports keep what they are sent, in order, in {@code sent}.
 */
package app.factory;

import app.events.Encoding;
import app.events.Event;
import app.runtime.Transport;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes transports for one destination.
 */
public final class TransportFactory {
    /** Every event sent through a transport of this factory, with the encoding it went out in. */
    public final List<Object[]> sent = new ArrayList<>();

    public Transport getTransport(final Encoding encoding) {
        return event -> sent.add(new Object[] {encoding, event});
    }
}
