/*
 * Stand-in for a media library runtime exception (obfuscated n4.o_2) built from a message, as
 * CodecInfo.E throws it.
 */
package n4;

/** An unchecked error with a message. */
public class o_2 extends RuntimeException {
    public o_2(final String message) {
        super(message);
    }
}
