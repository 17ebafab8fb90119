/*
 * Builds two read-only Protobuf field-property maps, tags 1 and 2, at class load; encode never
 * returns, throwing MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class TwoFieldEncoderB implements app.encoding.ObjectEncoder {
    /**
     * Shared stateless instance, set before the static block.
     */
    public static final TwoFieldEncoderB INSTANCE = new TwoFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
