/*
 * Stand-in for a CameraX event consumer.
 */
package app.util;

/** Takes events. */
public interface EventConsumer {
    void accept(Object event);
}
