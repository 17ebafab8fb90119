/*
 * Stand-in for the datatransport upload destination and the encodings it accepts.
 */
package app.destination;

import app.events.Encoding;
import java.util.Set;

/**
 * Upload destination.
 */
public final class TransportSettings {
    public static final TransportSettings SCHEME = new TransportSettings();
    public static final Set<Encoding> SUPPORTED_ENCODINGS = Set.of(new Encoding("proto"), new Encoding("json"));

    private TransportSettings() {
    }
}
