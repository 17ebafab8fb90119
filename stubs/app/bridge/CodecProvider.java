/*
 * Stand-in for a camera_android_camerax pigeon internal: the registrar of the plugin's host APIs,
 * which supplies the codec their channels share.
 */
package app.bridge;

import io.flutter.plugin.common.MessageCodec;

/** Supplies the plugin's message codec. */
public interface CodecProvider {
    MessageCodec getCodec();
}
