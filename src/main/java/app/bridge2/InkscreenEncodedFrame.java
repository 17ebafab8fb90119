/*
 * Pairs two byte arrays, blackWhite and red, as one value object. The constructor keeps the given
 * arrays themselves, so later writes to those arrays show through this frame.
 */
package app.bridge2;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class InkscreenEncodedFrame {
    public final byte[] blackWhite;
    public final byte[] red;

    public InkscreenEncodedFrame(byte[] blackWhite, byte[] red) {
        super();
        this.blackWhite = blackWhite;
        this.red = red;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InkscreenEncodedFrame)) {
            return false;
        }
        final InkscreenEncodedFrame that = (InkscreenEncodedFrame) other;
        // Both arrays are compared through Intrinsics.areEqual. hashCode multiplies the blackWhite content
        // hash by 31 and adds the red one.
        if (!Intrinsics.areEqual(this.blackWhite, that.blackWhite)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.red, that.red)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(this.blackWhite);
        result = result * 31 + Arrays.hashCode(this.red);
        return result;
    }

    @Override
    public String toString() {
        // Prints every byte of both arrays, so large frames give long strings.
        return "InkscreenEncodedFrame(blackWhite=" + Arrays.toString(this.blackWhite)
            + ", red=" + Arrays.toString(this.red) + ")";
    }
}
