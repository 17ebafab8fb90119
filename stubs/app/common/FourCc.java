/*
 * Stand-in for media3's four-character-code formatter.
 */
package app.common;

/** Formats an int as its four ASCII characters. */
public final class FourCc {
    private FourCc() {
    }

    /** 0x69736f6d gives "isom": the high byte comes first. */
    public static String format(final int code) {
        return new String(new char[] {
            (char) ((code >>> 24) & 0xFF), (char) ((code >>> 16) & 0xFF),
            (char) ((code >>> 8) & 0xFF), (char) (code & 0xFF)});
    }
}
