/*
 * Stands in for the connectivity plugin's Runnable (obfuscated g0.s, kind 11) that delivers a
 * capability list to the receiver; nothing in the app creates the receiver.
 */
package g0;

/** Update task; the stand-in's run does nothing. */
public final class s implements Runnable {
    public s(final int kind, final Object receiver, final Object list) {
    }

    @Override
    public void run() {
    }
}
