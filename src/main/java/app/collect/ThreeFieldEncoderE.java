/*
 * Builds three read-only Protobuf field-property maps, tags 1 to 3, when the class loads; encode
 * always throws MessageUtils.castFailure's result for its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ThreeFieldEncoderE implements app.encoding.ObjectEncoder {
    /**
     * Stateless instance, assigned before the static block runs.
     */
    public static final ThreeFieldEncoderE INSTANCE = new ThreeFieldEncoderE();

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
