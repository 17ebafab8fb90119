/*
 * How many pixels of a quantized ink-screen bitmap came out black, red and white.
 */
package app.bridge2;

public final class InkscreenBitmapStats {
    public final int blackPixels;
    public final int redPixels;
    public final int whitePixels;

    /**
     * Counts are stored exactly as given, with no range check, so callers decide what they mean
     * and keep them consistent.
     */
    public InkscreenBitmapStats(final int blackPixels, final int redPixels, final int whitePixels) {
        this.blackPixels = blackPixels;
        this.redPixels = redPixels;
        this.whitePixels = whitePixels;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof InkscreenBitmapStats)) return false;
        InkscreenBitmapStats stats = (InkscreenBitmapStats) other;
        if (this.blackPixels != stats.blackPixels) return false;
        if (this.redPixels != stats.redPixels) return false;
        if (this.whitePixels != stats.whitePixels) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields fold in declaration order as 31*(31*black+red)+white; for 1, 2 and 3 that is
        // 31*33+3 = 1026, while swapping black and red gives 31*63+3 = 1956.
        int result = Integer.hashCode(this.blackPixels) * 31;
        result = (Integer.hashCode(this.redPixels) + result) * 31;
        return Integer.hashCode(this.whitePixels) + result;
    }

    @Override
    public final String toString() {
        // For the counts above the output reads InkscreenBitmapStats(blackPixels=1, redPixels=2,
        // whitePixels=3), with fields in declaration order.
        StringBuilder sb = new StringBuilder("InkscreenBitmapStats(blackPixels=");
        sb.append(this.blackPixels);
        sb.append(", redPixels=");
        sb.append(this.redPixels);
        sb.append(", whitePixels=");
        return sb.append(this.whitePixels).append(")").toString();
    }
}
