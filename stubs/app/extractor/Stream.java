/*
 * Stand-in for a media3 stream type that TaggedHolder also implements; its reads are declared on
 * app.sample.SampleStream.
 */
package app.extractor;

/** Marker for a stream; no member of it is called. */
public interface Stream {
}
