/*
 * Record whose only encoded field is its format; FormatCodec writes it.
 */
package app.gatt.codec;

/**
 * Holds the format value that FormatCodec encodes.
 */
public class SecondaryType {
    public ResendTask format;
}
