/*
 * Stand-in for a CameraX encoder-input callback post: which callback it makes is not in the repo.
 */
package app.encoder;

/** Runs one encoder callback chosen by kind. */
public final class CallbackRunnable implements Runnable {
    public final EncoderCallback callback;
    public final int kind;

    public CallbackRunnable(final EncoderCallback callback, final int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
