/*
 * One numbered entry (id plus data) that MessageUtils.attachAndBuild adds to an EntryBuilder.
 */
package app.gatt.codec;

/**
 * Id and data of one builder entry.
 */
public class CodecEntry {
    public final int id;
    public final EntryData data;

    public CodecEntry(final int id, final EntryData data) {
        this.id = id;
        this.data = data;
    }
}
