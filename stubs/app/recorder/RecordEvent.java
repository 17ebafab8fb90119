/*
 * Stand-in for a CameraX VideoRecordEvent.
 */
package app.recorder;

/** One event of a recording. */
public class RecordEvent {
}
