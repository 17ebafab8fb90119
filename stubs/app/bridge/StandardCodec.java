/*
 * Stand-in for the plugins' pigeon message codecs (one class, picked by an int). Messages stay in
 * process as objects with the Flutter stand-in, so the codec is only carried, never run.
 */
package app.bridge;

import io.flutter.plugin.common.MessageCodec;

/** A pigeon codec; kind selects which plugin's types it would encode. */
public final class StandardCodec implements MessageCodec<Object> {
    public final int kind;

    public StandardCodec(final int kind) {
        this.kind = kind;
    }
}
