/*
 * Builds six read-only Protobuf field-property maps, tagged 1 through 6 in default mode, the first
 * time the class initializes; encode never completes normally, always throwing
 * MessageUtils.castFailure's result for the first argument.
 */
package app.collect;

import app.camera.analysis.MessageUtils;
import com.google.firebase.encoders.proto.Protobuf;

public final class SixFieldEncoderB implements app.encoding.ObjectEncoder {
    /**
     * Initialized ahead of the static block by source order; the handler keeps no state, so
     * callers share this one object.
     */
    public static final SixFieldEncoderB INSTANCE = new SixFieldEncoderB();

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
        // The second argument is ignored; the first only shapes the thrown failure.
        throw MessageUtils.castFailure(obj);
    }
}
