/*
 * Carries the outcome of one clipboard probe: payloads from the clipboard and from recent items,
 * the recent candidate and duplicate counts, and the bytes copied. It is a value object compared
 * on all five fields.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ClipboardImageProbeResult {
    public final List clipboardPayloads;
    public final List recentPayloads;
    public final int recentCandidateCount;
    public final int duplicateCount;
    public final long copiedBytes;

    /**
     * Both lists are null-checked up front, so hashCode and toString use them directly. The counts
     * are stored unchecked, and InkscreenTask builds this with empty lists and zeros when a probe
     * fails.
     */
    public ClipboardImageProbeResult(List clipboardPayloads, List recentPayloads, int recentCandidateCount, int duplicateCount, long copiedBytes) {
        Intrinsics.checkNotNullParameter(clipboardPayloads, "clipboardPayloads");
        Intrinsics.checkNotNullParameter(recentPayloads, "recentPayloads");
        this.clipboardPayloads = clipboardPayloads;
        this.recentPayloads = recentPayloads;
        this.recentCandidateCount = recentCandidateCount;
        this.duplicateCount = duplicateCount;
        this.copiedBytes = copiedBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClipboardImageProbeResult)) {
            return false;
        }
        ClipboardImageProbeResult clipboardImageProbeResult = (ClipboardImageProbeResult) obj;
        if (Intrinsics.areEqual(this.clipboardPayloads, clipboardImageProbeResult.clipboardPayloads) && Intrinsics.areEqual(this.recentPayloads, clipboardImageProbeResult.recentPayloads) && this.recentCandidateCount == clipboardImageProbeResult.recentCandidateCount && this.duplicateCount == clipboardImageProbeResult.duplicateCount && this.copiedBytes == clipboardImageProbeResult.copiedBytes) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with factor 31, from clipboardPayloads through
        // copiedBytes.
        return Long.hashCode(this.copiedBytes) + ((Integer.hashCode(this.duplicateCount) + ((Integer.hashCode(this.recentCandidateCount) + ((this.recentPayloads.hashCode() + (this.clipboardPayloads.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ClipboardImageProbeResult(clipboardPayloads=");
        sb.append(this.clipboardPayloads);
        sb.append(", recentPayloads=");
        sb.append(this.recentPayloads);
        sb.append(", recentCandidateCount=");
        sb.append(this.recentCandidateCount);
        sb.append(", duplicateCount=");
        sb.append(this.duplicateCount);
        sb.append(", copiedBytes=");
        return MessageUtils.appendLong(sb, this.copiedBytes, ")");
    }
}
