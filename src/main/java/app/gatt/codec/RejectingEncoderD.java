/*
 * Object encoder singleton. Class loading builds one read-only MessageType map holding
 * ProtobufTagImpl 1, and encode always throws castFailure of the definition while ignoring context.
 */
package app.gatt.codec;

import app.camera.analysis.MessageUtils;
import app.encoding.ObjectEncoder;
import com.google.firebase.encoders.proto.Protobuf.IntEncoding;

public final class RejectingEncoderD implements ObjectEncoder {
    public static final RejectingEncoderD INSTANCE = new RejectingEncoderD();

    static {
        MessageUtils.makeReadOnly(MessageUtils.mapOfHandler(MessageType.class, new ProtobufTagImpl(1, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object definition, Object context) {
        throw MessageUtils.castFailure(definition);
    }
}
