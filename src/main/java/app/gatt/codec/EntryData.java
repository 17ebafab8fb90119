/*
 * Payload of a CodecEntry.
 */
package app.gatt.codec;

/**
 * Marker for data a CodecEntry carries.
 */
public interface EntryData {
}
