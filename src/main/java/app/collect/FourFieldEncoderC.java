/*
 * Builds four read-only Protobuf field-property maps, tags 1 through 4 in default mode, at class
 * initialization; every encode call throws the failure MessageUtils.castFailure makes from its
 * first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class FourFieldEncoderC implements app.encoding.ObjectEncoder {
    /**
     * Created ahead of the static block; with no state, one shared instance is enough.
     */
    public static final FourFieldEncoderC INSTANCE = new FourFieldEncoderC();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(4, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
