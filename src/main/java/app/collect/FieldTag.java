/*
 * One field property of the app/collect encoders: the field's tag number and its int encoding,
 * stored under Protobuf.class in a property map.
 */
package app.collect;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Tag number plus mode of one encoded field.
 */
public final class FieldTag {
    public final int tag;
    public final Protobuf.IntEncoding mode;

    public FieldTag(final int tag, final Protobuf.IntEncoding mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
