/*
 * Stand-in for a media library's sampling interface that AdapterHolder implements (library
 * internal).
 */
package segments;

import samples.Sample;

/** Sample lookup and time mapping of a media segment. */
public interface Sampler {
    Sample getSample(long index);

    long position(long time);

    long scale(long time);

    boolean isReady();
}
