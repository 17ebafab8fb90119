/*
 * Stand-in for media3's subtitle-transcoding track output (obfuscated Y1.n_2): wraps a track output
 * with a parser factory, and carries the flag the wrapping extractor output sets when tracks end.
 */
package Y1;

import B1.O_2;

/** A track output that transcodes subtitles before passing samples on. */
public final class n_2 implements O_2 {
    public final O_2 delegate;
    public final j factory;
    /** Set once the extractor output has ended its tracks. */
    public boolean i;

    public n_2(final O_2 delegate, final j factory) {
        this.delegate = delegate;
        this.factory = factory;
    }
}
