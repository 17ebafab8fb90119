/*
 * Holds a string value with a kind that changes how E and toString behave. parseDolbyVision builds
 * an instance of kind 1 from a configuration record. clearIfMatches clears the value under the
 * instance lock.
 */
package app.bridge2;

import androidx.media3.common.util.ParsableByteArray;

public final class CodecInfo implements p4.m_2 {
    public final int kind;
    public String value;

    public CodecInfo() {
        kind = 0;
    }

    /** Builds a Dolby Vision codec string (prefix, profile and level) from a configuration record. */
    public static CodecInfo parseDolbyVision(ParsableByteArray data) {
        // Two leading positions of the record are skipped before the profile and level fields are
        // read.
        data.skipBytes(2);
        int header = data.readUnsignedByte();
        int profile = header >> 1;
        // Example: if readUnsignedByte() yields 16 and then 48, the profile is 16 >> 1 = 8, and the
        // level is (48 >> 3) & 0x1f = 6, with bit 0 of 16 adding 0 << 5.
        int level = data.readUnsignedByte() >> 3 & 0x1f | (header & 1) << 5;
        String prefix;
        // Profiles 4, 5, 7 and 8 map to dvhe, 9 maps to dvav and 10 maps to dav1. Any other
        // profile returns null.
        if (profile != 4 && profile != 5 && profile != 7 && profile != 8) {
            if (profile == 9) {
                prefix = "dvav";
            } else {
                if (profile != 10) {
                    return null;
                }
                prefix = "dav1";
            }
        } else {
            prefix = "dvhe";
        }
        // Values below 10 are zero-padded to two digits. Profile 8 at level 6 gives dvhe.08.06,
        // and profile 10 at level 12 gives dav1.10.12.
        String codecs = new StringBuilder().append(prefix).append(profile < 10 ? ".0" : ".").append(profile).append(level < 10 ? ".0" : ".")
                .append(level).toString();
        return new CodecInfo(codecs, 1);
    }

    @Override
    public Object E() {
        switch (kind) {
            case 2:
                // E always throws n4.o_2 carrying the value, whatever the kind.
                throw new n4.o_2(value);
            default:
                throw new n4.o_2(value);
        }
    }

    public synchronized void clearIfMatches(String expected) {
        // A null expected clears the value unconditionally. Otherwise the value is cleared only
        // when Intrinsics.areEqual matches it against expected.
        if (expected == null || kotlin.jvm.internal.Intrinsics.areEqual(value, expected)) {
            value = null;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 4:
                // Only kind 4 shows the value wrapped in angle brackets. Every other kind uses
                // Object.toString.
                return "<" + value + ">";
            default:
                return super.toString();
        }
    }

    public CodecInfo(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
