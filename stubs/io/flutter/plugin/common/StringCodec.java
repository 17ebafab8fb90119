/*
 * Stand-in for the Flutter embedding's StringCodec: only its shared instance is named.
 */
package io.flutter.plugin.common;

/** The codec of plain string messages. */
public final class StringCodec implements MessageCodec<String> {
    public static final StringCodec INSTANCE = new StringCodec();
}
