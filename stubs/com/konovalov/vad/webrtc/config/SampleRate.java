/*
 * Stand-in for the WebRTC VAD library's sample-rate setting (the library is not served).
 */
package com.konovalov.vad.webrtc.config;

/** Supported input sample rates, in Hz. */
public enum SampleRate {
    SAMPLE_RATE_8K(8000), SAMPLE_RATE_16K(16000), SAMPLE_RATE_32K(32000), SAMPLE_RATE_48K(48000);

    public final int value;

    SampleRate(final int value) {
        this.value = value;
    }
}
