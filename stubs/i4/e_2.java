/*
 * Stand-in for the encoders library's object-encoder context (obfuscated as i4.e_2): the sink a
 * d_2 writes each field into.
 */
package i4;

import java.io.IOException;

/**
 * Receives encoded fields.
 */
public interface e_2 {
    /** Writes {@code value} under the field {@code field}. */
    e_2 d(c_2 field, Object value) throws IOException;
}
