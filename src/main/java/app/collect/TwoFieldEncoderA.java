/*
 * Builds two read-only Protobuf field-property maps, tags 1 and 2, when the class loads; encode
 * always throws the failure MessageUtils.castFailure builds from its first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class TwoFieldEncoderA implements app.encoding.ObjectEncoder {
    /**
     * Single stateless instance, assigned before the static block.
     */
    public static final TwoFieldEncoderA INSTANCE = new TwoFieldEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        throw MessageUtils.castFailure(obj);
    }
}
