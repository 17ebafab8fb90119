/*
 * Stand-in for the Flutter embedding's MessageCodec. Messages stay in process here (see
 * BinaryMessenger), so a codec is only carried by the channels that name it.
 */
package io.flutter.plugin.common;

/** Encoding of a message channel's messages. */
public interface MessageCodec<T> {
}
