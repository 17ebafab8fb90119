/*
 * Stand-in for Flutter's StringCodec (obfuscated C5.y_2): only its shared instance is named.
 */
package C5;

/** The codec of plain string messages. */
public final class y_2 {
    public static final y_2 b = new y_2();
}
