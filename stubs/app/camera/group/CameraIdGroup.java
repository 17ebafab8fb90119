/*
 * Stand-in for a CameraX group of physical camera ids.
 */
package app.camera.group;

import java.util.Collection;

/** The camera ids of one logical camera. */
public class CameraIdGroup {
    public Collection ids;
}
