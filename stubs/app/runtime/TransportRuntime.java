/*
 * Stand-in for the datatransport runtime: initialized once with a Context, then gives one
 * TransportFactory per destination.
 */
package app.runtime;

import android.content.Context;
import app.destination.TransportSettings;
import app.factory.TransportFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide transport runtime.
 */
public final class TransportRuntime {
    private static TransportRuntime instance;
    private final Map<TransportSettings, TransportFactory> factories = new HashMap<>();

    private TransportRuntime() {
    }

    /**
     * The context is ignored in this stub, unlike the datatransport runtime, which builds its
     * components from it.
     */
    public static synchronized void initialize(final Context context) {
        if (instance == null) {
            instance = new TransportRuntime();
        }
    }

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public synchronized TransportFactory getTransport(final TransportSettings destination) {
        return factories.computeIfAbsent(destination, d -> new TransportFactory());
    }
}
