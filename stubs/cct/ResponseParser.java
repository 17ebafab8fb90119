/*
 * Stand-in for the CCT upload response parser (library internal).
 */
package cct;

import java.io.BufferedReader;
import java.io.IOException;

/** The parsed response: when the next upload may run. */
public class ResponseParser {
    public long nextRequestMs;

    public static ResponseParser parse(final BufferedReader reader) throws IOException {
        throw new UnsupportedOperationException("not part of this build");
    }
}
