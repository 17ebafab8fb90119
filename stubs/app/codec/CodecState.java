/*
 * Stand-in for a CameraX encoder internal (under an app name): the codec's tag, state, frame queue
 * and drain step that bridge2.DispatchRunnable kind 5 uses.
 */
package app.codec;

import java.util.ArrayDeque;

/** A codec with a queue of input frame ids. */
public abstract class CodecState {
    public String tag;
    /** The codec state; its ordinal picks the branch. */
    public Enum<?> state;
    public final ArrayDeque<Integer> queue = new ArrayDeque<>();

    /** Feeds queued frames to the codec. */
    public abstract void drain();
}
