/*
 * Stand-in for a CameraX EncoderImpl: the codec wrapper the stop-and-reset task drives.
 */
package app.encoder;

import android.media.MediaCodec;

/** An encoder around one MediaCodec. */
public abstract class EncoderSession {
    public EncoderState state;
    /** Log tag. */
    public String tag;
    /** The encoder's input (a SurfaceInput for surface encoders). */
    public Object input;
    /** Set once the input surface has been released. */
    public boolean inputReleased;
    /** Whether a surface codec is stopped rather than flushed. */
    public boolean useStop;
    /** Set when a stopped surface codec stays configured. */
    public boolean keepConfigured;
    public MediaCodec codec;

    public abstract void release();

    public abstract void reset();

    public abstract void setState(EncoderState state);

    public abstract void start();

    public abstract void pause();
}
