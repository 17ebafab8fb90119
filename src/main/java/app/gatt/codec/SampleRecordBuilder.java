/*
 * Mutable parts of a SampleRecord; the record's constructor checks each one by type.
 */
package app.gatt.codec;

/**
 * Source key, sample count and statistics snapshot of one reported group.
 */
public final class SampleRecordBuilder {
    public Object source;
    public Object sampleSize;
    public Object stats;
}
