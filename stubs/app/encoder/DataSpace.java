/*
 * Stand-in for a CameraX video encoder data space.
 */
package app.encoder;

/** A codec colour data space; compared by identity. */
public final class DataSpace {
    /** The codec chooses. */
    public static final DataSpace UNSPECIFIED = new DataSpace();
    /** Used where a device's default data space is wrong. */
    public static final DataSpace FALLBACK = new DataSpace();

    private DataSpace() {
    }
}
