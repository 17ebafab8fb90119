/*
 * Stand-in for CameraX's TagBundle: the tags a frame's metadata carries.
 */
package app.capture;

/** Opaque tag set; the analysis task passes it on unread. */
public class TagBundle {
}
