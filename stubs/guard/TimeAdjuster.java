/*
 * Stand-in for a media library's time-mapping interface that AdapterHolder implements (library
 * internal).
 */
package guard;

/** Maps pairs of times to an adjusted time. */
public interface TimeAdjuster {
    long adjust(long first, long second);

    long getDefault(long first, long second);

    long resolve(long first, long second);

    long ratio(long first, long second);
}
