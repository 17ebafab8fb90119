/*
 * Stand-in for a CameraX VideoEncoderConfig builder.
 */
package app.media;

import android.util.Size;
import app.encoder.DataSpace;
import app.encoder.VideoEncoderConfig;

/** Collects the settings of a VideoEncoderConfig and builds it. */
public class VideoEncoderConfigBuilder {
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

    /** A config holding the values set here. */
    public VideoEncoderConfig build() {
        final VideoEncoderConfig config = new VideoEncoderConfig();
        config.dataSpace = dataSpace;
        config.mimeType = mimeType;
        config.profile = profile;
        config.inputTimebase = inputTimebase;
        config.resolution = resolution;
        config.colorFormat = colorFormat;
        config.frameRate = frameRate;
        config.captureFrameRate = captureFrameRate;
        config.keyFrameInterval = keyFrameInterval;
        config.bitrate = bitrate;
        return config;
    }
}
