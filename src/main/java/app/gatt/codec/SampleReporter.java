/*
 * Latency sample reporter: buffers timestamps per RecorderPart and SourceKey (ReportScheduleTask),
 * decides when a RecorderPart is due for a report, and gives PercentileReportTask the percentile
 * rule it summarises each batch with. Finished records go to the listener.
 */
package app.gatt.codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the pending batches and report times of one logging session.
 */
public final class SampleReporter {
    /** RecorderPart to the SampleMultimap multimap of its samples, grouped by SourceKey. */
    public final HashMap pendingSamples = new HashMap();
    /** RecorderPart to the elapsed-realtime millis of its last report. */
    public final Map lastReportTimes = new HashMap();
    /** Receives each reported event (EventSendTask). */
    public final EventListener listener;
    private final String tag;
    private final long reportIntervalMillis;

    public SampleReporter(final String tag, final long reportIntervalMillis, final EventListener listener) {
        this.tag = tag;
        this.reportIntervalMillis = reportIntervalMillis;
        this.listener = listener;
    }

    /** Due when the part was never reported, or its last report is at least one interval old. */
    public boolean shouldReport(final RecorderPart part, final long elapsedRealtime) {
        final Long last = (Long) lastReportTimes.get(part);
        return last == null || elapsedRealtime - last >= reportIntervalMillis;
    }

    public String sessionTag() {
        return tag;
    }

    /**
     * Nearest-rank percentile of an ascending list of Long samples: the smallest sample with at
     * least percent% of the samples at or below it; 0 gives the minimum, 100 the maximum.
     */
    public static long percentile(final List sorted, final double percent) {
        final int rank = (int) Math.ceil(percent / 100.0d * sorted.size());
        return (Long) sorted.get(Math.max(rank - 1, 0));
    }
}
