/*
 * Stand-in for the datatransport event priority.
 */
package app.events;

/**
 * Upload priority of an Event.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW
}
