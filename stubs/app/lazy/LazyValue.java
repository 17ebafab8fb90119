/*
 * Stand-in for a lazy value holder: asks its supplier once, on the first get().
 */
package app.lazy;

import java.util.function.Supplier;

/**
 * Value made on first use.
 */
public final class LazyValue {
    private Supplier supplier;
    private Object value;

    public LazyValue(final Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
