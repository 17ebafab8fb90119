/*
 * Object encoder singleton. Class loading builds one read-only MessageType map per
 * ProtobufTagImpl numbered 1 to 3 with IntEncoding.DEFAULT, and encode always throws
 * MessageUtils.castFailure(definition) while ignoring context.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderF implements ObjectEncoder {
    public static final RejectingEncoderF INSTANCE = new RejectingEncoderF();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(2, IntEncoding.DEFAULT)));
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(3, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
