/*
 * Stand-in for the WebRTC VAD library's frame-size setting (the library is not served).
 */
package com.konovalov.vad.webrtc.config;

/** Samples per analysed frame. */
public enum FrameSize {
    FRAME_SIZE_160(160), FRAME_SIZE_320(320), FRAME_SIZE_480(480);

    public final int value;

    FrameSize(final int value) {
        this.value = value;
    }
}
