/*
 * Stand-in for media3's obfuscated log-session-id holder (J0.d_2): b is the current LogSessionId.
 */
package J0;

/** Holds the current LogSessionId. */
public class d_2 {
    public Object b;
}
