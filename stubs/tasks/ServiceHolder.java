/*
 * Stand-in for a library object that owns a stoppable service (AdapterHolder role 2; nothing in
 * the app reaches it).
 */
package tasks;

/** Holds a service that can be stopped. */
public class ServiceHolder {
    /** A service with a stop action. */
    public interface Service {
        void stop();
    }

    public Service service;
}
