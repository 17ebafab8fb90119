/*
 * Builds five read-only Protobuf field-property maps, tags 1 through 5 in default mode, during
 * class initialization; as an ObjectEncoder it never succeeds, since encode throws
 * MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class FiveFieldEncoderB implements app.encoding.ObjectEncoder {
    /**
     * Created before the maps by source order; holding no state, one instance is shared by all
     * callers.
     */
    public static final FiveFieldEncoderB INSTANCE = new FiveFieldEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(4, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(5, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // Never returns; only the first argument feeds the failure.
        throw MessageUtils.castFailure(obj);
    }
}
