/*
 * Builds three read-only Protobuf field-property maps, tags 1 to 3, at class load; encode always
 * throws MessageUtils.castFailure's result for its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ThreeFieldEncoderF implements app.encoding.ObjectEncoder {
    /**
     * Stateless shared instance, created before the static block runs.
     */
    public static final ThreeFieldEncoderF INSTANCE = new ThreeFieldEncoderF();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
