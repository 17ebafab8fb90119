/*
 * Stand-in for a device plugin handler whose static state DiagnosticMapper reads (and discards).
 */
package app.device;

/** Only the state field is read. */
public final class DiscoveryHandler {
    public static int state;
}
