/*
 * Byte test used while decoding UTF-8.
 */
package app.gatt.codec;

/**
 * Checks single signed bytes for their role in UTF-8 decoding.
 */
public abstract class Utf8Util {
    // UTF-8 continuation bytes lie in 0x80..0xBF, i.e. -128..-65 as signed bytes.
    public static boolean isNotContinuationByte(byte b) {
        // For example, -64 (0xC0) returns true and -65 (0xBF) returns false. ASCII 0 to 127 always
        // returns true.
        return b > -65;
    }
}
