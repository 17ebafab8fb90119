/*
 * Stand-in for media3's obfuscated PlayerId (e1.i_2): b holds the log session id.
 */
package e1;

/** A player id with its log session id holder. */
public class i_2 {
    public final J0.d_2 b = new J0.d_2();
}
