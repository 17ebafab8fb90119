/*
 * Stand-in for a data-transport JSON object writer (library internal).
 */
package json;

import app.encoder.EncodeException;
import cct.LogRequest;
import java.io.IOException;
import java.io.Writer;

/** Writes a request as JSON. */
public class JsonRequestWriter {
    public final Writer writer;

    public JsonRequestWriter(final Writer writer, final Object objectEncoders, final Object valueEncoders,
            final Object fallbackEncoder, final boolean ignoreNullValues) {
        this.writer = writer;
    }

    /**
     * Always throws in this stub, where the library writer encodes the request as JSON to the
     * writer.
     */
    public void write(final LogRequest request) throws IOException, EncodeException {
        throw new UnsupportedOperationException("not part of this build");
    }

    public void finish() throws IOException {
        throw new UnsupportedOperationException("not part of this build");
    }
}
