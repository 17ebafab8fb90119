/*
 * Builds four read-only Protobuf field-property maps, tags 1 to 4 in default mode, at class load;
 * encode never returns, throwing what MessageUtils.castFailure makes from the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class FourFieldEncoderA implements app.encoding.ObjectEncoder {
    /**
     * Created before the static block runs; the handler has no state, so one instance suffices.
     */
    public static final FourFieldEncoderA INSTANCE = new FourFieldEncoderA();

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
