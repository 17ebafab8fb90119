/*
 * Stand-in for an ML Kit telemetry internal (Y3): the builder of one source's latency statistics.
 */
package Y3;

/** Mutable statistics, filled field by field. */
public class PercentileStats {
    public Long mean;
    public Long min;
    public Long p25;
    public Long median;
    public Long p75;
    public Long max;
}
