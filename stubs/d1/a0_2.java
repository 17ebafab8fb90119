/*
 * Stand-in for media3's obfuscated forwarding event listener (d1.a0_2) of a media source list:
 * b is the list, whose h is the analytics collector that bridge2.TaskRunnable forwards to.
 */
package d1;

/** A forwarding listener over its source list. */
public class a0_2 {
    public Sources b;

    /** The source list, holding the collector events go to. */
    public static class Sources {
        public e1.c_2 h;
    }
}
