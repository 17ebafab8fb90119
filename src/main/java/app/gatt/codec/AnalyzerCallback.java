/*
 * Integer encoding choice of an encoded field; only the default one is used.
 */
package app.gatt.codec;

/**
 * Encoding of a MessageType field (passed to ProtobufTagImpl).
 */
public enum AnalyzerCallback {
    DEFAULT
}
