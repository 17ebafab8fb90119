/*
 * One field property of the app/collect encoders: the field's tag number and its mode, stored under
 * JsonField.class in a property map.
 */
package app.collect;

/**
 * Tag number plus mode of one encoded field.
 */
public final class FieldTag {
    public final int tag;
    public final CodecMode mode;

    public FieldTag(final int tag, final CodecMode mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
