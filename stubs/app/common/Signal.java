/*
 * Stand-in for the plugin value DiagnosticMapper kind 13 answers with: one shared default instance.
 */
package app.common;

/** A marker value with a single default. */
public final class Signal {
    public static final Signal DEFAULT = new Signal();
}
