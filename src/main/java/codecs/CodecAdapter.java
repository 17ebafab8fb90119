/*
 * Value type of the codec maps MessageUtils.mapOfCodec builds.
 */
package codecs;

/**
 * Marker for a codec-map value.
 */
public interface CodecAdapter {
}
