/*
 * Stand-in for a media player's posted audio-error event (library internal).
 */
package audio;

/** Tells the dispatcher's listener about an audio sink error. */
public class ErrorNotifier implements Runnable {
    public ErrorNotifier(final EventDispatcher dispatcher, final Exception error, final int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("not part of this build");
    }
}
