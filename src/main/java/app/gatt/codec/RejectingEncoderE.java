/*
 * Object encoder singleton. Loading the class builds a single read-only MessageType map with
 * ProtobufTagImpl 1, and encode always throws MessageUtils.castFailure(definition).
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderE implements ObjectEncoder {
    public static final RejectingEncoderE INSTANCE = new RejectingEncoderE();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
