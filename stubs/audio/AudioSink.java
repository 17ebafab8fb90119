/*
 * Stand-in for a media player's audio renderer (library internal).
 */
package audio;

/** Holds the renderer's event dispatcher. */
public class AudioSink {
    public EventDispatcher eventDispatcher;
}
