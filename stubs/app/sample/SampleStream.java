/*
 * Stand-in for media3's SampleStream: the reads a player makes of one track.
 */
package app.sample;

import app.bridge2.WebViewHost;
import app.decoder.FormatHolder;

/** A track's samples. */
public interface SampleStream {
    /** Throws the stream's stored error, if any. */
    void throwIfFailed();

    /** Whether a sample can be read now. */
    boolean isReady();

    /** Reads into the buffer; returns a result code (-3 = nothing read). */
    int readData(WebViewHost target, FormatHolder holder, int flags);

    /** Skips samples up to the time; returns how many. */
    int skipData(long time);
}
