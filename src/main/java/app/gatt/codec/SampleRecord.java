/*
 * Immutable record of one source's sample count and statistics snapshot, copied with casts from a
 * SampleRecordBuilder.
 */
package app.gatt.codec;

public final class SampleRecord {
    public final SourceKey source;
    public final Integer sampleSize;
    public final StatsSnapshot stats;

    public SampleRecord(SampleRecordBuilder builder) {
        this.source = (SourceKey) builder.source;
        this.sampleSize = (Integer) builder.sampleSize;
        this.stats = (StatsSnapshot) builder.stats;
    }
}
