/*
 * Object encoder singleton. Its class initializer builds four read-only maps keyed by
 * MessageType, each holding one ProtobufTagImpl numbered 1 to 4 with IntEncoding.DEFAULT. Its
 * encode method always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderA implements ObjectEncoder {
    /**
     * Static fields initialize in text order, so INSTANCE exists before the static block below
     * runs.
     */
    public static final RejectingEncoderA INSTANCE = new RejectingEncoderA();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        // The thrown exception comes from MessageUtils.castFailure applied to the definition, and
        // context is never read, so no call ever returns normally.
        throw MessageUtils.castFailure(definition);
    }
}
