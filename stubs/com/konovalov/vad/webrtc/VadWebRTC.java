/*
 * Stand-in for the WebRTC voice-activity detector (a JNI library that is not served). It decides from
 * the samples it is given: 16-bit little-endian PCM, judged frame by frame by its RMS energy against
 * the mode's threshold; a buffer is speech when enough of its frames are, as set by speechDurationMs
 * against silenceDurationMs (0 and 0: any voiced frame).
 */
package com.konovalov.vad.webrtc;

import com.konovalov.vad.webrtc.config.FrameSize;
import com.konovalov.vad.webrtc.config.Mode;
import com.konovalov.vad.webrtc.config.SampleRate;

/** An energy-based voice-activity detector with the WebRTC VAD's calling surface. */
public final class VadWebRTC {
    private final int frameSamples;
    private final Mode mode;
    private final int speechFrames;
    private boolean closed;

    public VadWebRTC(final SampleRate sampleRate, final FrameSize frameSize, final Mode mode,
            final int speechDurationMs, final int silenceDurationMs) {
        this.frameSamples = frameSize.value;
        this.mode = mode;
        final int frameMs = Math.max(1, frameSize.value * 1000 / sampleRate.value);
        this.speechFrames = Math.max(1, speechDurationMs / frameMs);
    }

    /** True when at least speechFrames frames of the buffer are loud enough. */
    public boolean isSpeech(final byte[] pcm) {
        if (this.closed) throw new IllegalStateException("VAD closed");
        final int samples = pcm.length / 2;
        int voiced = 0;
        for (int start = 0; start < samples; start += this.frameSamples) {
            final int end = Math.min(samples, start + this.frameSamples);
            double sum = 0;
            for (int i = start; i < end; i++) {
                final short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                sum += (double) s * s;
            }
            if (Math.sqrt(sum / (end - start)) >= this.mode.rmsThreshold && ++voiced >= this.speechFrames) return true;
        }
        return false;
    }

    public void close() {
        this.closed = true;
    }
}
