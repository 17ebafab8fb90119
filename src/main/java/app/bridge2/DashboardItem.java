/*
 * Immutable value holding a dashboard entry's title, reason label and summary. Equality, hashing
 * and the string form all cover the three fields.
 */
package app.bridge2;

import app.camera.analysis.MessageUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardItem {
    public final String reasonLabel;
    public final String summary;
    public final String title;

    public DashboardItem(String title, String reasonLabel, String summary) {
        this.title = title;
        this.reasonLabel = reasonLabel;
        this.summary = summary;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DashboardItem)) {
            return false;
        }
        DashboardItem dashboardItem = (DashboardItem) other;
        return Intrinsics.areEqual(this.title, dashboardItem.title) && Intrinsics.areEqual(this.reasonLabel, dashboardItem.reasonLabel) && Intrinsics.areEqual(this.summary, dashboardItem.summary);
    }

    @Override
    public final int hashCode() {
        // The hash is title times 31, folded with reasonLabel through hashScaled, plus the
        // summary's hash. Title and summary are dereferenced directly, so both must be non-null.
        return this.summary.hashCode() + MessageUtils.hashScaled(this.title.hashCode() * 31, 31, this.reasonLabel);
    }

    @Override
    public final String toString() {
        // appendTwo adds the summary and the closing parenthesis. Example: title A, reasonLabel
        // B, summary C renders as DashboardItem(title=A, reasonLabel=B, summary=C).
        return MessageUtils.appendTwo(new StringBuilder("DashboardItem(title=").append(this.title).append(", reasonLabel=").append(this.reasonLabel).append(", summary="), this.summary, ")");
    }
}
