/*
 * Stand-in for ML Kit's transport supplier: kind 0 gives the factory's JSON transport, kind 1 its
 * proto transport.
 */
package app.gatt.codec;

import app.events.Encoding;
import app.factory.TransportFactory;
import java.util.function.Supplier;

/**
 * Supplies a Transport of one encoding.
 */
public final class TransportSupplier implements Supplier {
    private final int kind;
    private final TransportFactory factory;

    public TransportSupplier(final int kind, final TransportFactory factory) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public Object get() {
        return factory.getTransport(new Encoding(kind == 0 ? "json" : "proto"));
    }
}
