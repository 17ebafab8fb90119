/*
 * Stand-in for the flutter_foreground_task plugin's service-state type, under the short name the
 * code uses (not served); the app only reads the field that holds it.
 */
package s6;

/** The foreground service's state. */
public class ForegroundServiceState {
}
