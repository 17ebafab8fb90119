/*
 * Object encoder singleton whose class initializer builds five read-only maps keyed by
 * MessageType, holding ProtobufTagImpl indices 1 through 5 with IntEncoding.DEFAULT. Rejection
 * always throws.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderC implements ObjectEncoder {
    /**
     * Assigned before the static block executes, since static initialization follows text order.
     */
    public static final RejectingEncoderC INSTANCE = new RejectingEncoderC();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        // There is no normal return: the exception is built by MessageUtils.castFailure from the
        // definition, and the context is not used.
        throw MessageUtils.castFailure(definition);
    }
}
