/*
 * Stand-in for the service registry that ChannelHandler kind 3 looks its fetch service up in (not in
 * the repo; nothing in the app reaches that kind). Holds one instance per class.
 */
package app.clipboard;

import java.util.HashMap;
import java.util.Map;

/** A process-wide map from a service class to its instance. */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The instance registered for the class, or null. */
    public synchronized Object get(final Class<?> type) {
        return this.services.get(type);
    }
}
