/*
 * Stand-in for media3's shared AudioTrack release state (DefaultAudioSink internals under an app
 * name).
 */
package app.sink;

import java.util.concurrent.ExecutorService;

/** Counts pending asynchronous AudioTrack releases and holds the executor that runs them. */
public final class AudioTrackReleaser {
    /** Guards the two fields below. */
    public static final Object lock = new Object();
    /** Releases queued and not yet finished. */
    public static int pendingReleaseCount;
    /** The executor running releases; null when none is pending. */
    public static ExecutorService releaseExecutor;

    private AudioTrackReleaser() {
    }
}
