/*
 * Message handler singleton. Class loading builds one read-only MessageType map per
 * ProtobufTagImpl numbered 1 to 5 with IntEncoding.DEFAULT, and reject always throws
 * MessageUtils.castFailure(definition) while ignoring context.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.messaging.MessageHandler;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderI implements MessageHandler {
    public static final RejectingEncoderI INSTANCE = new RejectingEncoderI();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(4, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void reject(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
