/*
 * Stand-in for the encoders library's object encoder (obfuscated as i4.d_2): encodes a value into
 * an encoding context.
 */
package i4;

import java.io.IOException;

/**
 * Object encoder: writes {@code value}'s fields into {@code context}.
 */
public interface d_2 {
    void a(Object value, Object context) throws IOException;
}
