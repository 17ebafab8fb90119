/*
 * Builds three read-only Protobuf field-property maps with tags 1, 2 and 3 when the class loads;
 * encode always throws MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class ThreeFieldEncoderB implements app.encoding.ObjectEncoder {
    /**
     * A single stateless instance, assigned before the static block.
     */
    public static final ThreeFieldEncoderB INSTANCE = new ThreeFieldEncoderB();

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
