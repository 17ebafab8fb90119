/*
 * Stand-in for the Flutter embedding's MessageCodec. Messages stay in process as objects here, so a
 * codec only names the encoding both ends agree on; nothing is encoded.
 */
package io.flutter.plugin.common;

/** The encoding of a BasicMessageChannel's messages. */
public interface MessageCodec<T> {
}
