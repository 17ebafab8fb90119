/*
 * Object encoder singleton. Class initialization builds four read-only MessageType maps, with
 * ProtobufTagImpl indices 1 to 4, each using IntEncoding.DEFAULT. Its encode method always
 * throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderB implements ObjectEncoder {
    /**
     * INSTANCE is created before the static block runs, because static initializers execute in
     * text order.
     */
    public static final RejectingEncoderB INSTANCE = new RejectingEncoderB();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        // Always throws the exception produced by MessageUtils.castFailure for the definition. The
        // context argument is ignored.
        throw MessageUtils.castFailure(definition);
    }
}
