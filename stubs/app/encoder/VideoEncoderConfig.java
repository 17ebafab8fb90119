/*
 * Stand-in for a CameraX VideoEncoderConfig (camera-video internals under an app name).
 */
package app.encoder;

import android.util.Size;

/** The settings a video encoder is configured with. */
public class VideoEncoderConfig {
    public DataSpace dataSpace;
    public String mimeType;
    public int profile;
    public Object inputTimebase;
    public Size resolution;
    public int colorFormat;
    public int frameRate;
    public int captureFrameRate;
    public int keyFrameInterval;
    public int bitrate;
}
