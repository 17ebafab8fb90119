/*
 * The percentile reporter: a due RecorderPart reports its batch (mean, min, quartiles, max and
 * count per source) and starts a new one; samples before the interval has passed wait.
 */
package app.gatt.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import B0.CaptureMetadata;
import G4.ModelOptions;
import app.events.EventData;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PercentileReporterTest {

    @Test
    public void dueBatchIsSummarisedAndCleared() throws Exception {
        final BlockingQueue<EventData> events = new LinkedBlockingQueue<>();
        final SampleReporter reporter = new SampleReporter("session", 1000, events::add);
        final RecorderPart part = new RecorderPart();
        final BuilderState state = new BuilderState();
        state.source = new ManagerType();
        final SourceKey source = new SourceKey(state);
        final CaptureMetadata thick = new CaptureMetadata(new ModelOptions(true));

        // Never reported yet: the first sample is reported alone.
        new ReportScheduleTask(reporter, part, source, 7, thick).run();
        assertEquals(7L, (long) record(events.poll(5, TimeUnit.SECONDS)).stats.median);

        // Within the interval the samples wait; the one after it reports all five.
        for (final long t : new long[] {40, 10, 30, 20}) {
            new ReportScheduleTask(reporter, part, source, t, thick).run();
        }
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        new ReportScheduleTask(reporter, part, source, 50, thick).run();

        final EventData event = events.poll(5, TimeUnit.SECONDS);
        final SampleRecord record = record(event);
        assertEquals(PreviewPart.TYPE_THICK, event.config.previewPart);
        assertEquals(source, record.source);
        assertEquals(5, (int) record.sampleSize);
        final StatsSnapshot s = record.stats;
        assertEquals("30 10 20 30 40 50", s.mean + " " + s.min + " " + s.p25 + " " + s.median + " " + s.p75 + " " + s.max);
        assertTrue(reporter.pendingSamples.isEmpty());
    }

    private static SampleRecord record(final EventData event) {
        return new ComponentHolder(event.config).lifecyclePart;
    }
}
