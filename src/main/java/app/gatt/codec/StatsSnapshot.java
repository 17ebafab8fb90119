/*
 * Immutable copy of one source's latency statistics, taken from a filled PercentileStats.
 */
package app.gatt.codec;

import Y3.PercentileStats;

/**
 * Mean, minimum, quartiles and maximum of one batch of samples.
 */
public final class StatsSnapshot {
    public final Long mean;
    public final Long min;
    public final Long p25;
    public final Long median;
    public final Long p75;
    public final Long max;

    public StatsSnapshot(final PercentileStats stats) {
        this.mean = stats.mean;
        this.min = stats.min;
        this.p25 = stats.p25;
        this.median = stats.median;
        this.p75 = stats.p75;
        this.max = stats.max;
    }
}
