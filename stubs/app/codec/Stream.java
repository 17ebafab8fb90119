/*
 * Stand-in for a CameraX encoder internal (under an app name): the input stream that
 * bridge2.DispatchRunnable kind 5 feeds a frame through. Nothing in the app builds one.
 */
package app.codec;

/** An encoder input stream and its codec. */
public class Stream {
    public boolean inputReset;
    public CodecState codec;
}
