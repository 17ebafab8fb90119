/*
 * Drains the samples buffered for one RecorderPart in the reporter's pendingSamples map. For each
 * SourceKey group it sorts the values and computes mean, min, quartiles and max, then wraps them
 * with the sample count and source into a SampleRecord. Each record goes to BackgroundExecutor
 * inside its own EventSendTask. After every group has been queued, the key's entry is removed, so
 * samples added later start a new batch. ReportScheduleTask fills the map and schedules this task.
 */
package app.gatt.codec;

import A4.BackgroundExecutor;
import B0.CaptureMetadata;
import app.events.EventData;
import G4.ModelOptions;
import Y3.PercentileStats;
import app.config.ConfigBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public final class PercentileReportTask implements Runnable {
    /**
     * Its ModelOptions decide whether every record from this run is tagged as the thick or the
     * thin model type.
     */
    public final CaptureMetadata config;
    public final SampleReporter owner;
    /**
     * Selects the batch in pendingSamples, and is also passed to each EventSendTask.
     */
    public final RecorderPart key;

    public PercentileReportTask(SampleReporter reporter, RecorderPart recorderPart, CaptureMetadata captureMetadata) {
        this.owner = reporter;
        this.key = recorderPart;
        this.config = captureMetadata;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SampleReporter reporter = this.owner;
        HashMap pendingSamples = reporter.pendingSamples;
        SampleMultimap multimap = (SampleMultimap) pendingSamples.get(this.key);
        // No entry means nothing is buffered for this key, for example because an earlier run
        // already drained and removed it.
        if (multimap == null) {
            return;
        }
        Iterator it = ((MapViewSet) multimap.asSet()).iterator();
        while (true) {
            if (it.hasNext()) {
                SourceKey sourceKey = (SourceKey) it.next();
                Collection collection = (Collection) multimap.store.get(sourceKey);
                if (collection == null) {
                    collection = new ArrayList(3);
                }
                List list = (List) collection;
                // The ArrayList constructor copies the group's elements, so the sort below
                // reorders only this copy and not the stored samples.
                ArrayList elements = new ArrayList(list instanceof RandomAccess ? new RandomAccessGroupList(multimap, sourceKey, list, null) : new GroupList(multimap, sourceKey, list, null));
                Collections.sort(elements);
                PercentileStats stats = new PercentileStats();
                long sum = 0;
                for (Long l : (ArrayList<Long>) elements) {
                    sum += l.longValue();
                }
                // Mean and percentiles of the sorted samples, masked to non-negative values
                stats.mean = (sum / elements.size()) & Long.MAX_VALUE;
                stats.max = SampleReporter.percentile(elements, 100.0d) & Long.MAX_VALUE;
                stats.p75 = SampleReporter.percentile(elements, 75.0d) & Long.MAX_VALUE;
                stats.median = SampleReporter.percentile(elements, 50.0d) & Long.MAX_VALUE;
                stats.p25 = SampleReporter.percentile(elements, 25.0d) & Long.MAX_VALUE;
                stats.min = SampleReporter.percentile(elements, 0.0d) & Long.MAX_VALUE;
                StatsSnapshot snapshot = new StatsSnapshot(stats);
                int size = elements.size();
                ConfigBuilder configBuilder = new ConfigBuilder();
                // Only the boolean thick flag is consulted; any other option has no effect on the
                // model type.
                configBuilder.previewPart = ((ModelOptions) this.config.options).thick ? PreviewPart.TYPE_THICK : PreviewPart.TYPE_THIN;
                SampleRecordBuilder recordBuilder = new SampleRecordBuilder();
                // ANDing with Integer.MAX_VALUE clears the sign bit; for any real list size it
                // leaves the count unchanged.
                recordBuilder.sampleSize = size & Integer.MAX_VALUE;
                recordBuilder.source = sourceKey;
                recordBuilder.stats = snapshot;
                configBuilder.lifecyclePart = new SampleRecord(recordBuilder);
                EventData eventData = new EventData(configBuilder, 0);
                // The session tag is read again for every group rather than once per run.
                String tag = reporter.sessionTag();
                // Sends are handed off without waiting, so records for different groups may finish
                // in any order.
                BackgroundExecutor.INSTANCE.execute(new EventSendTask(reporter, eventData, this.key, tag, 0));
            } else {
                // The key is removed only after the iterator is exhausted; an exception partway
                // through would leave the whole batch in place.
                pendingSamples.remove(this.key);
                return;
            }
        }
    }
}
