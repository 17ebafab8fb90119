/*
 * Stand-in for an audio-recording plugin's recorder state sent to Dart.
 */
package app.audio.capture;

/** Recorder states; the event value is what the Dart side receives. */
public enum RecordState {
    PAUSE;

    /** The value sent for this state. */
    public Object eventValue() {
        return ordinal();
    }
}
