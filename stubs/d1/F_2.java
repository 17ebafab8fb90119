/*
 * Stand-in for media3's obfuscated player implementation (d1.F_2): the analytics collector t that
 * bridge2.DispatchRunnable2's default kind adds a metrics listener to. Nothing in the app builds one.
 */
package d1;

/** A player with an analytics collector. */
public class F_2 {
    public e1.c_2 t;
}
