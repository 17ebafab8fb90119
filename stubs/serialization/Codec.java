/*
 * Stand-in for the video_player plugin's pigeon message codec (library internal).
 */
package serialization;

import io.flutter.plugin.common.MessageCodec;

/** The plugin's message codec. */
public final class Codec implements MessageCodec<Object> {
    public static final Codec INSTANCE = new Codec();
}
