/*
 * Builds six read-only Protobuf field-property maps, tagged 1 through 6 in default mode, when the
 * class initializes, and implements ObjectEncoder so that every encode call throws the failure
 * MessageUtils.castFailure makes from the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class SixFieldEncoderA implements app.encoding.ObjectEncoder {
    /**
     * Created before the maps are built, since static initializers run top to bottom; with no
     * fields, one shared instance is enough.
     */
    public static final SixFieldEncoderA INSTANCE = new SixFieldEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(1, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(2, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(3, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(4, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(5, Protobuf.IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(Protobuf.class, new FieldTag(6, Protobuf.IntEncoding.DEFAULT)));
    }

    @Override // app.encoding.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // Never returns normally, whatever the arguments.
        throw MessageUtils.castFailure(obj);
    }
}
