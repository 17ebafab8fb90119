/*
 * Records one timestamp sample in the reporter's pending map, grouped first by RecorderPart and
 * then by SourceKey. It then asks the reporter whether this key is due for a report. If so, it
 * stores the current elapsed realtime as the key's last report time and queues a
 * PercentileReportTask on BackgroundExecutor, which later aggregates and clears the batch.
 */
package app.gatt.codec;

import android.os.SystemClock;

import A4.BackgroundExecutor;
import B0.CaptureMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ReportScheduleTask implements Runnable {
    public final CaptureMetadata config;
    public final SampleReporter owner;
    public final SourceKey source;
    public final long timestamp;
    public final RecorderPart key;

    public ReportScheduleTask(SampleReporter reporter, RecorderPart recorderPart, SourceKey sourceKey, long timestamp, CaptureMetadata captureMetadata) {
        this.owner = reporter;
        this.key = recorderPart;
        this.source = sourceKey;
        this.timestamp = timestamp;
        this.config = captureMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SampleReporter reporter = this.owner;
        HashMap pendingSamples = reporter.pendingSamples;
        RecorderPart recorderPart = this.key;
        // The first sample for a RecorderPart creates its group map, so the get below never
        // returns null.
        if (!pendingSamples.containsKey(recorderPart)) {
            pendingSamples.put(recorderPart, new SampleMultimap());
        }
        SampleMultimap multimap = (SampleMultimap) pendingSamples.get(recorderPart);
        Long sample = Long.valueOf(this.timestamp);
        SourceKey sourceKey = this.source;
        BackingMap backingMap = multimap.store;
        Collection collection = (Collection) backingMap.get(sourceKey);
        if (collection == null) {
            // The first sample for a source starts a new list with initial capacity 3. A failed
            // add on a brand-new list breaks the Collection contract, so it is treated as an
            // assertion failure rather than dropped.
            ArrayList samples = new ArrayList(3);
            if (!samples.add(sample)) {
                throw new AssertionError("New Collection violated the Collection spec");
            }
            backingMap.put(sourceKey, samples);
        } else {
            collection.add(sample);
        }
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the
        // interval check cannot be skewed by clock adjustments.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (reporter.shouldReport(recorderPart, elapsedRealtime)) {
            // The time stored is the moment of the decision, not the moment the queued task later
            // runs.
            reporter.lastReportTimes.put(recorderPart, Long.valueOf(elapsedRealtime));
            BackgroundExecutor.INSTANCE.execute(new PercentileReportTask(reporter, recorderPart, this.config));
        }
    }
}
