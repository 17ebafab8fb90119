/*
 * One field property of an encoder descriptor: the field's tag number and its integer encoding,
 * stored under MessageType.class in the descriptor's property map.
 */
package app.gatt.codec;

/**
 * Tag number plus encoding of one encoded field.
 */
public final class TypeEntry {
    public final int tag;
    public final AnalyzerCallback intEncoding;

    public TypeEntry(final int tag, final AnalyzerCallback intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
