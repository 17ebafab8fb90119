/*
 * Builds four read-only Protobuf field-property maps, tags 1 through 4, once at class
 * initialization; every encode call throws the failure MessageUtils.castFailure builds from its
 * first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class FourFieldEncoderB implements app.encoding.ObjectEncoder {
    /**
     * Set before the maps are built, in source order; one stateless instance serves everyone.
     */
    public static final FourFieldEncoderB INSTANCE = new FourFieldEncoderB();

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
