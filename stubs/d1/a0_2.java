/*
 * Stands in for a media3 listener holder (R8 name d1.a0_2, media3 internals are not served) whose
 * owner's collector TaskRunnable2's default kind reaches as b.h.
 */
package d1;

/** Only the path to the collector. */
public class a0_2 {
    public Owner b;

    /** The owner; its h is the analytics collector. */
    public static class Owner {
        public e1.c_2 h;
    }
}
