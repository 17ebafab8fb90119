/*
 * Merges two strings character by character, taking one from first and then one from second in
 * turn.
 */
package app.gatt.codec;

public abstract class StringInterleaver {
    public static String interleave(String first, String second) {
        int length = first.length() - second.length();
        // first must be as long as second or exactly one character longer. For example, "ace" and
        // "bd" give "abcde".
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }
}
