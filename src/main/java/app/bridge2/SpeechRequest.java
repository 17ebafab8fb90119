/*
 * One text-to-speech request while it is spoken: its utterance id, the reason it ended ("done",
 * "failed", "interrupted", ... also read as the reply value), and the latch that its waiter blocks on.
 */
package app.bridge2;

import java.util.concurrent.CountDownLatch;

/** The request that MainActivity holds as currentSpeechRequest under ttsLock. */
public final class SpeechRequest {
    public final String utteranceId;
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile String stopReason;
    public volatile boolean finished;

    public SpeechRequest(final String utteranceId) {
        this.utteranceId = utteranceId;
    }
}
