/*
 * Stand-in for a library Runnable (obfuscated B.d_2) that the clipboard image store's handler
 * mode posts with kind 23; what the kind does is not in the repo, so running it does nothing.
 */
package B;

/** A posted task chosen by kind. */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
