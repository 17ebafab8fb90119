/*
 * Stand-in for a camera_android_camerax / webview_flutter_android pigeon internal: the plugin's
 * message codec, one class whose int selects the plugin's set of custom types.
 */
package app.bridge;

import io.flutter.plugin.common.MessageCodec;

/** Pigeon message codec of one plugin. */
public class StandardCodec implements MessageCodec {
    public final int kind;

    public StandardCodec(final int kind) {
        this.kind = kind;
    }
}
