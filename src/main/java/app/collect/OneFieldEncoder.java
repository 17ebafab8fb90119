/*
 * Builds one read-only Protobuf field-property map with tag 1 when the class loads; encode always
 * throws the failure MessageUtils.castFailure builds from its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class OneFieldEncoder implements app.encoding.ObjectEncoder {
    public static final OneFieldEncoder INSTANCE = new OneFieldEncoder();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
