/*
 * Builds five read-only Protobuf field-property maps, tags 1 through 5 in default mode, during
 * class initialization, and implements an ObjectEncoder whose encode always throws what
 * MessageUtils.castFailure returns for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class FiveFieldEncoderA implements app.encoding.ObjectEncoder {
    /**
     * Set before the static block because initializers run in source order; one stateless instance
     * serves all callers.
     */
    public static final FiveFieldEncoderA INSTANCE = new FiveFieldEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(4, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(5, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // Never returns; the second argument is not consulted.
        throw MessageUtils.castFailure(obj);
    }
}
