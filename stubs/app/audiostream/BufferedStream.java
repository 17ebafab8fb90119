/*
 * Stand-in for a CameraX buffered audio stream internal (under an app name): the sizes that
 * bridge2.DispatchRunnable kind 2 reads and rewrites. Nothing in the app builds one.
 */
package app.audiostream;

/** An audio stream whose buffer is a whole number of chunks. */
public class BufferedStream {
    public int bufferSize;
    public int chunkSize;
}
