/*
 * Encoding mode of a JsonField; only the default one is used.
 */
package app.collect;

/**
 * Mode carried by a FieldTag.
 */
public enum CodecMode {
    DEFAULT
}
