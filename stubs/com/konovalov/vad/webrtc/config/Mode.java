/*
 * Stand-in for the WebRTC VAD library's aggressiveness mode (the library is not served). Here a
 * stricter mode means a higher energy a frame needs to count as speech.
 */
package com.konovalov.vad.webrtc.config;

/** How strictly frames are judged, with the RMS level (of full scale 32768) a frame must reach. */
public enum Mode {
    NORMAL(300), LOW_BITRATE(500), AGGRESSIVE(800), VERY_AGGRESSIVE(1200);

    public final int rmsThreshold;

    Mode(final int rmsThreshold) {
        this.rmsThreshold = rmsThreshold;
    }
}
