/*
 * Builder that collects CodecEntry values and then builds a result.
 */
package builders;

import app.gatt.codec.CodecEntry;
import model.BuildResult;

/**
 * Collects entries, then builds.
 */
public interface EntryBuilder {
    void add(CodecEntry entry);

    BuildResult build();
}
